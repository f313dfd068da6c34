package com.scoreloop.android.coreui;

import android.os.SystemClock;

import com.scoreloop.client.android.core.model.Session;

/**
 * Waits on a background thread, up to ten seconds from the start time, for the session to sign in,
 * then on the UI thread closes dialog 12 and either clicks new challenge again or shows error 3.
 */
final class SignInWaitRunnable implements Runnable {
	private NewChallengeClickListener listener;
	private long startTime;

	SignInWaitRunnable(NewChallengeClickListener listener, long startTime) {
		this.listener = listener;
		this.startTime = startTime;
	}

	public void run() {
		while (!Session.getCurrentSession().isAuthenticated() && SystemClock.elapsedRealtime() - startTime < 10000) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		listener.handler.post(new Runnable() {
			public void run() {
				listener.online.dismissDialog(12);
				if (Session.getCurrentSession().isAuthenticated()) {
					listener.onClick(null);
				} else {
					listener.online.showDialog(3);
				}
			}
		});
	}
}
