package com.scoreloop.android.coreui;

import android.content.DialogInterface;

final class BuddyDeleteDialogListener implements DialogInterface.OnClickListener {

	private BuddiesActivity activity;

	BuddyDeleteDialogListener(BuddiesActivity activity) {
		this.activity = activity;
	}

	/**
	 * Item 0 of sl_dialog_del_items deletes selectedUser from the buddies; any other closes.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.showProgress(true);
			activity.addController.setUser(activity.selectedUser);
			activity.addController.removeAsBuddy();
		}
	}
}
