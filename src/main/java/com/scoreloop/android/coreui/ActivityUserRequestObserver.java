/*
 * Shared failure handling for user-controller requests. Each failure callback maps to a numbered
 * dialog on the owning screen, shown through showDialogIfStarted, and subclasses supply the
 * success callback.
 */
package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;

/**
 * User requests of a screen: failures show their error dialogs. Subclasses handle the answer.
 */
public abstract class ActivityUserRequestObserver implements UserControllerObserver {
	private final BaseActivity activity;

	public ActivityUserRequestObserver(BaseActivity activity) {
		this.activity = activity;
	}

	public void requestControllerDidFail(RequestController requestController, Exception exception) {
		// The screen gets the first chance at the exception, and dialog 3 appears only when
		// handleRequestError returns false.
		if (!activity.handleRequestError(exception)) {
			activity.showDialogIfStarted(3);
		}
	}

	/**
	 * Each validation failure has its own dialog: 8 for a taken email, 10 for a bad email format
	 * and 11 for a taken username.
	 */
	public void userControllerDidFailOnEmailAlreadyTaken(UserController controller) {
		activity.showDialogIfStarted(8);
	}

	public void userControllerDidFailOnInvalidEmailFormat(UserController controller) {
		activity.showDialogIfStarted(10);
	}

	public void userControllerDidFailOnUsernameAlreadyTaken(UserController controller) {
		activity.showDialogIfStarted(11);
	}
}
