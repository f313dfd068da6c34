/*
 * Shows a long toast saying no open challenges were found; ChallengesLoadObserver posts it through
 * the activity's handler.
 */
package com.scoreloop.android.coreui;

import android.widget.Toast;

final class EmptyChallengesToast implements Runnable {

	private ChallengesLoadObserver observer;

	EmptyChallengesToast(ChallengesLoadObserver observer) {
		this.observer = observer;

	}

	public final void run() {
		Toast toast = Toast.makeText(observer.activity, "No open challenges found :( Try to submit a new challenge!", Toast.LENGTH_LONG);
		toast.show();
	}
}
