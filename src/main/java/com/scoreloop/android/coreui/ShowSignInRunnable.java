package com.scoreloop.android.coreui;

/**
 * Shows progress dialog 12 while SignInWaitRunnable waits for the session to sign in.
 */
final class ShowSignInRunnable implements Runnable {
	private NewChallengeClickListener listener;

	ShowSignInRunnable(NewChallengeClickListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.online.showDialog(12);
	}
}
