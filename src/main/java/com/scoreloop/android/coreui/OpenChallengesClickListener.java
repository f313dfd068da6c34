/*
 * Opens ChallengesActivity from the open-challenges button, passing mode 0 as an intent extra.
 */
package com.scoreloop.android.coreui;

import android.content.Intent;
import android.view.View;

class OpenChallengesClickListener implements View.OnClickListener {
	/**
	 * The screen that owns the button and starts the activity.
	 */
	private Online online;

	OpenChallengesClickListener(Online online) {
		this.online = online;
	}

    @Override
    public void onClick(View v) {
    	// The open-challenges button passes mode 0; ChallengeHistoryClickListener passes 1 for
    	// history.
    	online.startActivity(new Intent(online, ChallengesActivity.class).putExtra("mode", 0));
    }
}
