package com.scoreloop.android.coreui;

import android.content.Intent;
import android.view.View;

class Online$3 implements View.OnClickListener {
	private Online online;

	Online$3(Online online) {
		this.online = online;
	}

    @Override
    public void onClick(View v) {
    	Online online = this.online;
    	// The history button passes mode 1; Online$2 passes 0 for open challenges.
    	online.startActivity(new Intent(online, ChallengesActivity.class).putExtra("mode", 1));
    }
}
