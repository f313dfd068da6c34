package com.scoreloop.android.coreui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

final class HighscoresItemClickListener implements AdapterView.OnItemClickListener {

	// this class listens for regular clicks on items in the list

	private HighscoresActivity activity;

	HighscoresItemClickListener(HighscoresActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

		HighscoreEntry item = (HighscoreEntry) parent.getItemAtPosition(position);

		// navigation entries page through the highscore list
		if (item.isNavigation()) {

			// change scope
			activity.scope = Scope.OTHER;
			activity.setListsEnabled(true);
			activity.showProgress(true);
			activity.showList(true);

			// load the page for the selected navigation entry
			switch (item.getNavigationType()) {
			case 0:
				activity.scoresController.loadRangeAtRank(1);
				break;
			case 1:
				activity.scoresController.loadPreviousRange();
				break;
			case 2:
				activity.scoresController.loadNextRange();
				break;
			}
		}
		else {

			// get selected user
			User user = item.getUser();

			// if user selects himself, switch to profile activity
			if (user.equals(Session.getCurrentSession().getUser())) {
				Intent intent = new Intent(activity, ProfileActivity.class);
				activity.startActivity(intent);
			}

			// dialog for other users
			else {
				activity.currentUser = user;
				// Dialog 17 uses currentUser, so it is set first.
				activity.showDialog(17);
			}
		}
	}
}
