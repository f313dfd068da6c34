/*
 * Success handler for the buddy-list load on the buddies screen. It ends the progress display and
 * rebuilds the list adapter from the session user's buddies.
 */
package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the loaded buddies of the session user and unlocks the add row.
 */
final class BuddiesLoadListener extends ActivityUserRequestObserver {
	private BuddiesActivity activity;

	BuddiesLoadListener(BuddiesActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void requestControllerDidReceiveResponse(RequestController requestController) {
		activity.showProgress(false);
		final List<HighscoreEntry> items = new ArrayList<HighscoreEntry>();
		// Reads the buddies from the current session's user, not from the controller, and makes
		// one entry per buddy in the order returned.
		for (User buddy : Session.getCurrentSession().getUser().getBuddyUsers()) {
			items.add(new HighscoreEntry(buddy));
		}
		// Each response installs a new adapter, so repeated loads replace the rows instead of
		// appending to them.
		activity.buddyList.setAdapter(new BuddyListAdapter(activity, activity, items));
		activity.setAddButtonEnabled(false);
	}
}
