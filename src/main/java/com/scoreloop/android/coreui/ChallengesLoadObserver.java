/*
 * Handles the result of loading challenges. On success it copies the list into the activity, posts
 * an empty-list toast when there are none, installs a fresh adapter and closes progress dialog 12.
 * On failure it closes the dialog and shows dialog 3 unless the activity handled the error.
 */
package com.scoreloop.android.coreui;

import android.util.Log;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

import java.util.ArrayList;
import java.util.List;

final class ChallengesLoadObserver implements RequestControllerObserver {

	final ChallengesActivity activity;

	ChallengesLoadObserver(ChallengesActivity activity) {
		this.activity = activity;
	}

	public void requestControllerDidFail(RequestController requestController, Exception exception) {

		try {
			// Dismissing a dialog that was never shown throws, so the exception is swallowed here
			// and again after a successful load.
			activity.dismissDialog(12);
		}
		catch (Exception err) {
		}

		// If handleRequestError returns true, error dialog 3 is not shown.
		if (activity.handleRequestError(exception)) {
			return;
		}

		activity.showDialog(3);
	}

	public void requestControllerDidReceiveResponse(RequestController requestController) {
		List challenges = activity.challengesController.getChallenges();
		Log.i(ChallengesActivity.TAG, "num=" + challenges.size());
		activity.challenges = new ArrayList<>(challenges);

		if (challenges.size() == 0) {
			Runnable showEmpty = new EmptyChallengesToast(this);
			activity.handler.post(showEmpty);
		}

		activity.challengeAdapter = new ChallengesAdapter(activity, activity, activity.challenges);
		activity.listView.setAdapter(activity.challengeAdapter);
		activity.challengeAdapter.notifyDataSetChanged();
		try {
			activity.dismissDialog(12);
		}
		catch (Exception err) {
		}
	}
}
