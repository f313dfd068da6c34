package com.scoreloop.android.coreui;

import android.content.DialogInterface;
import android.content.Intent;

final class UserActionListener implements DialogInterface.OnClickListener {

	private BaseActivity activity;

	UserActionListener(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * "Add as Friend" (dialog 17) opens the profile's add-buddy tab with the user's login as its
	 * "buddy" extra, which searches and adds that user.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, ProfileActivity.class).putExtra("buddy", activity.currentUser.getLogin()));
	}
}
