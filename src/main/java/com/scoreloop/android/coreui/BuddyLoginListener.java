package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UsersController;

/**
 * Once the session user's buddies are loaded, searches the login given by the "buddy" extra, whose
 * result BuddiesSearchObserver adds. The login is then cleared, so onStart does not load again.
 */
final class BuddyLoginListener extends ActivityUserRequestObserver {
	private BuddiesAddActivity activity;

	BuddyLoginListener(BuddiesAddActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void requestControllerDidReceiveResponse(RequestController requestController) {
		activity.usersController.setSearchOperator(UsersController.LoginSearchOperator.EXACT_MATCH);
		activity.usersController.searchByLogin(activity.buddyLogin);
		activity.buddyLogin = "";
	}
}
