package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

/**
 * Counts the home screen's score submissions; the menu replaces the sending row once all five
 * (modes 0..3 and the skill value) are answered. A failure clears the sending row.
 */
final class ScoreSubmitObserver implements RequestControllerObserver {
	private final MainActivity activity;

	ScoreSubmitObserver(MainActivity activity) {
		this.activity = activity;
	}

	public void requestControllerDidFail(RequestController requestController, Exception exception) {
		activity.showLoading(false);
		activity.showProgress(false);
		if (!activity.handleRequestError(exception)) {
			activity.showDialogIfStarted(3);
		}
	}

	public void requestControllerDidReceiveResponse(RequestController requestController) {
		if (++activity.index == 5) {
			MainActivity.showMenu(activity);
		}
	}
}
