/*
 * Handles the new-challenge button of Online. With an authenticated session, it creates a
 * challenge through a ChallengeController reporting to ChallengeObserver, stores it with
 * MainActivity.setChallenge and starts MPlay. Otherwise it posts ShowSignInRunnable on the UI
 * handler and starts SignInWaitRunnable on a new thread with the current elapsed time.
 */
package com.scoreloop.android.coreui;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.ralnoro.basketball.ui.MPlay;
import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Session;

import java.math.BigDecimal;

class NewChallengeClickListener implements View.OnClickListener {
	final Online online;
	final Handler handler;

	NewChallengeClickListener(Online online, Handler handler) {
		this.online = online;
		this.handler = handler;
	}

    @Override
    public void onClick(View v) {  
    	if ((Session.getCurrentSession() != null) && (Session.getCurrentSession().isAuthenticated())) {
            // The challenge is created with a stake of zero.
            final Money stake = new Money("YGS", new BigDecimal("0"));
            final ChallengeController challengeController = new ChallengeController(new ChallengeObserver(online));
            
            challengeController.createChallenge(stake, null);
            MainActivity.setChallenge(challengeController.getChallenge());
            online.startActivity(new Intent(online, MPlay.class));
        } else {
			handler.post(new ShowSignInRunnable(this));
			long startTime = SystemClock.elapsedRealtime();

			new Thread(new SignInWaitRunnable(this, startTime)).start();	
        }
    }
	
}
