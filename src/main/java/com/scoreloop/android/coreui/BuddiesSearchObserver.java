package com.scoreloop.android.coreui;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

import java.util.ArrayList;

final class BuddiesSearchObserver implements RequestControllerObserver {

	private BuddiesAddActivity activity;

	BuddiesSearchObserver(BuddiesAddActivity activity) {
		this.activity = activity;
	}

	/**
	 * Failures show error 3 and always clear the progress indicator.
	 */
	public void requestControllerDidFail(RequestController requestController, Exception exception) {
		exception.printStackTrace();
		activity.showDialog(3);
		activity.showProgress(false);
	}

	public void requestControllerDidReceiveResponse(RequestController requestController) {

		// hide progress now
		activity.showProgress(false);

		// check limits
		if (activity.usersController.isOverLimit()) {

			// too many matching users, no display
			if (activity.usersController.getCountOfUsers() >= 999){
				activity.showToast(activity.getResources().getString(R.string.sl_found_too_many_users));
				((ProfileActivity) activity.getParent()).onBackPressed();
			} else {
				activity.showToast(String.format(activity.getResources().getString(R.string.sl_found_many_users_format),
						activity.usersController.getCountOfUsers()));
				((ProfileActivity) activity.getParent()).onBackPressed();
			}
		} else {

			// rebuild list
			activity.candidates = new ArrayList<>(activity.usersController.getUsers());

			// no matching users found
			if (activity.candidates.isEmpty()) {
				activity.showToast(activity.getResources().getString(R.string.sl_found_no_user));
				((ProfileActivity) activity.getParent()).onBackPressed();
			} else {

				// Progress stays visible unless nothing is left to add,
				// which is the only path here that hides it again.
				activity.showProgress(true);

				// nothing left to add
				if (!activity.addNextCandidate()) {
					activity.showProgress(false);
					activity.showToast(activity.getResources().getString(R.string.sl_found_no_user));
					((ProfileActivity) activity.getParent()).onBackPressed();
				}
			}
		}
	}
}
