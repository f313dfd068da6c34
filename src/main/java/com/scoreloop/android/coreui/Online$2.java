package com.scoreloop.android.coreui;

import android.content.Intent;
import android.view.View;

class Online$2 implements View.OnClickListener {
	private Online online;

	Online$2(Online online) {
		this.online = online;
	}

    @Override
    public void onClick(View v) {
    	Online online = this.online;
    	// The open-challenges button passes mode 0; Online$3 passes 1 for history.
    	online.startActivity(new Intent(online, ChallengesActivity.class).putExtra("mode", 0));
    }
}
