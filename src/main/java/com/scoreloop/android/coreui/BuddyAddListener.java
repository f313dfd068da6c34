/*
 * Success handler for a buddy change on the buddies screen. It calls populateBuddyList(true) and
 * then asks buddiesController to load the buddies again.
 */
package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.RequestController;

/**
 * After a buddy is deleted (BuddyDeleteDialogListener), reloads the buddy list.
 */
final class BuddyAddListener extends ActivityUserRequestObserver {
	private BuddiesActivity activity;

	BuddyAddListener(BuddiesActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void requestControllerDidReceiveResponse(RequestController requestController) {
		activity.populateBuddyList(true);
		activity.buddiesController.loadBuddies();
	}
}
