package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.RequestController;

/**
 * Adds the found candidates one request at a time; when none is left, goes back to the buddies tab.
 */
final class BuddyLoadListener extends ActivityUserRequestObserver {
	private BuddiesAddActivity activity;

	BuddyLoadListener(BuddiesAddActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void requestControllerDidReceiveResponse(RequestController requestController) {
		if (!activity.addNextCandidate()) {
			activity.showProgress(false);
			((ProfileActivity) activity.getParent()).onBackPressed();
		}
	}
}
