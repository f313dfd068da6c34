package com.scoreloop.android.coreui;

import android.view.View;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a loaded range of the leaderboard: top and previous rows before it when it is not the
 * first, a next row after it when more follow. The user's own score, when in the range, also goes
 * to the own-score row below the list. A user without a score in the range around him gets dialog 1.
 */
final class ScoresObserver implements RequestControllerObserver {
	private final HighscoresActivity activity;

	ScoresObserver(HighscoresActivity activity) {
		this.activity = activity;
	}

	public void requestControllerDidFail(RequestController requestController, Exception exception) {
		activity.showProgress(false);
		activity.setListsEnabled(false);
		activity.showList(false);
		if (!activity.handleRequestError(exception)) {
			activity.showDialogIfStarted(3);
		}
	}

	public void requestControllerDidReceiveResponse(RequestController requestController) {
		activity.showProgress(false);
		activity.setListsEnabled(false);
		final List<HighscoreEntry> list = new ArrayList<HighscoreEntry>();
		if (activity.scoresController.hasPreviousRange()) {
			list.add(new HighscoreEntry("Top", 0));
			list.add(new HighscoreEntry("Previous", 1));
		}
		int mine = -1;
		for (Score score : activity.scoresController.getScores()) {
			if (score.getUser().equals(Session.getCurrentSession().getUser())) {
				mine = list.size();
			}
			list.add(new HighscoreEntry(score));
		}
		if (activity.scoresController.hasNextRange()) {
			list.add(new HighscoreEntry("Next", 2));
		}
		final HighscoresAdapter adapter = new HighscoresAdapter(activity, activity, list);
		activity.listView.setAdapter(adapter);
		if (mine >= 0) {
			adapter.getView(mine, activity.myScoreView, activity.listView);
			activity.myScoreView.setVisibility(View.VISIBLE);
			activity.divider.setVisibility(View.VISIBLE);
		} else if (activity.scope == Scope.ME) {
			activity.showDialogIfStarted(1);
		}
	}
}
