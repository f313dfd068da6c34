/*
 * Observer for the hub's challenge-history load. Failures go to the hub's error handling, and a
 * response is tallied into the rating text.
 */
package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Session;

/**
 * Fills the hub's rating line from the loaded challenge history: completed challenges won and lost.
 */
final class ChallengesObserver implements RequestControllerObserver {
	private final Online online;

	ChallengesObserver(Online online) {
		this.online = online;
	}

	public void requestControllerDidFail(RequestController requestController, Exception exception) {
		if (!online.handleRequestError(exception)) {
			online.showDialogIfStarted(3);
		}
	}

	public void requestControllerDidReceiveResponse(RequestController requestController) {
		int won = 0;
		int lost = 0;
		// Only completed challenges count, and incomplete ones add to neither total. For example,
		// five completed challenges of which the session user won two give "2 won, 3 lost".
		for (Challenge challenge : online.challengesController.getChallenges()) {
			if (challenge.isComplete()) {
				if (challenge.isWinner(Session.getCurrentSession().getUser())) {
					won++;
				} else {
					lost++;
				}
			}
		}
		online.statsText.setText("Your rating: " + won + " won, " + lost + " lost");
	}
}
