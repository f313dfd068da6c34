package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.ChallengeControllerObserver;
import com.scoreloop.client.android.core.controller.RequestController;

/**
 * Challenge requests of a screen: each failure closes progress dialog 12 when it is up and shows
 * its error dialog (none after a cancel, which has its own). Subclasses handle the answer.
 */
public class ChallengeObserver implements ChallengeControllerObserver {
	private final BaseActivity activity;

	public ChallengeObserver(BaseActivity activity) {
		this.activity = activity;
	}

	private void fail(int dialogId) {
		try {
			activity.dismissDialog(12);
		} catch (Exception e) {
		}
		if (dialogId != 0) {
			activity.showDialogIfStarted(dialogId);
		}
	}

	public void challengeControllerDidFailOnInsufficientBalance(ChallengeController challengeController) {
		fail(9);
	}

	public void challengeControllerDidFailToAcceptChallenge(ChallengeController challengeController) {
		fail(5);
	}

	public void challengeControllerDidFailToRejectChallenge(ChallengeController challengeController) {
		fail(6);
	}

	public void requestControllerDidFail(RequestController requestController, Exception exception) {
		fail(activity.handleRequestError(exception) ? 0 : 7);
	}

	public void requestControllerDidReceiveResponse(RequestController requestController) {
	}
}
