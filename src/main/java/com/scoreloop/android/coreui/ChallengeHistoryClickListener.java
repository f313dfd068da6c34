package com.scoreloop.android.coreui;

import android.content.Intent;
import android.view.View;

class ChallengeHistoryClickListener implements View.OnClickListener {
	private Online online;

	ChallengeHistoryClickListener(Online online) {
		this.online = online;
	}

    @Override
    public void onClick(View v) {
    	// The history button passes mode 1; OpenChallengesClickListener passes 0 for open
    	// challenges.
    	online.startActivity(new Intent(online, ChallengesActivity.class).putExtra("mode", 1));
    }
}
