package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.AdapterView;

final class BuddyLongClickListener implements AdapterView.OnItemLongClickListener {

	// this class listens for long clicks on buddies: dialog 1000 offers to delete the buddy

	private BuddiesActivity activity;

	BuddyLongClickListener(BuddiesActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final HighscoreEntry item = (HighscoreEntry) parent.getItemAtPosition(position);
		if (item.isMessage()) {
			return false;
		}
		// Dialog 1000 takes its title from selectedUser, so it is set first.
		activity.selectedUser = item.getUser();
		activity.showDialog(1000);
		return true;
	}
}
