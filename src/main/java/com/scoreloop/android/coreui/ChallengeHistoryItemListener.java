/*
 * Turns a tap on a history row into a summary text. It works out which score belongs to the
 * current user, formats both scores with the challenge date, stores the text in the activity's
 * message field and then shows dialog 13.
 */
package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.AdapterView;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

final class ChallengeHistoryItemListener implements AdapterView.OnItemClickListener {

	// this class listens for clicks on items in the history list

	private ChallengesActivity activity;

	ChallengeHistoryItemListener(ChallengesActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Challenge challenge = (Challenge) parent.getItemAtPosition(position);
		Score myScore;
		Score opponentScore;
		// If the current user created the challenge, the contender score is theirs; otherwise they
		// are the contestant and the roles swap.
		if (challenge.getContender().equals(Session.getCurrentSession().getUser())) {
			myScore = challenge.getContenderScore();
			opponentScore = challenge.getContestantScore();
		}
		else {
			opponentScore = challenge.getContenderScore();
			myScore = challenge.getContestantScore();
		}
		// Minor results use integer division by 1000, so 12345 shows as 12. A missing opponent
		// score puts the empty-entry string in both of its slots.
		String infoText = String.format(
				activity.getString(R.string.history_challenge_info_format),
				BaseActivity.dateFormat.format(challenge.getCreatedAt()),
				myScore.getResult().intValue(),
				(myScore.getMinorResult().intValue() / 1000),
				opponentScore != null ? opponentScore.getResult().intValue()
						: activity.getString(R.string.EMPTY_ENTRY),
				opponentScore != null ? (opponentScore.getMinorResult().intValue() / 1000)
						: activity.getString(R.string.EMPTY_ENTRY));
		activity.message = infoText;
		activity.showDialog(13);
	}
}
