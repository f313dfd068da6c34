/*
 * Click handler on the online hub that opens a help alert about challenges.
 */
package com.scoreloop.android.coreui;

import android.app.AlertDialog;
import android.view.View;

import com.ralnoro.basketball.R;

class ChallengesHelpClickListener implements View.OnClickListener {
	private Online online;

	ChallengesHelpClickListener(Online online) {
		this.online = online;
	}

    /**
     * Each click builds and shows a fresh dialog tied to the hub's window, so this listener keeps
     * no state beyond the hub.
     */
    @Override
    public void onClick(View v) {
        // Help dialog about challenges with an info icon. Close dismisses it through
        // DismissListener.
        new AlertDialog.Builder(online)
          .setMessage(R.string.sl_about_challenges)
          .setPositiveButton("Close", new DismissListener())
          .setIcon(android.R.drawable.ic_dialog_info)
          .setTitle("Online challeneges")
          .show();
    }
}
