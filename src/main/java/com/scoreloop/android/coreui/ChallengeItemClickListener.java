/*
 * Handles taps on active challenges. One the current user created opens dialog 4. Any other is
 * stored as MainActivity's challenge, the confirm screen is started and this screen is finished.
 */
package com.scoreloop.android.coreui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Session;

final class ChallengeItemClickListener implements AdapterView.OnItemClickListener {

	// this class listens for clicks on items in the list of active challenges

	private ChallengesActivity activity;

	ChallengeItemClickListener(ChallengesActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Challenge challenge = (Challenge) parent.getItemAtPosition(position);
		// Ownership is decided by equality with the session user, as in the history listener.
		if (challenge.getContender().equals(Session.getCurrentSession().getUser())) {
			activity.showDialog(4);
		}
		else {
			MainActivity.setChallenge(challenge);
			Intent intent = new Intent(activity, ChallengeConfirmActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
