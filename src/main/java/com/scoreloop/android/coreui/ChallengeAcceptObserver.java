package com.scoreloop.android.coreui;

import android.content.Intent;

import com.ralnoro.basketball.game.GameManager;
import com.ralnoro.basketball.ui.AGame;
import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.RequestController;

final class ChallengeAcceptObserver extends ChallengeObserver {

	ChallengeAcceptObserver(ChallengeConfirmActivity activity) {
		super(activity);
		this.activity = activity;

	}

	/**
	 * The dialog is closed and this screen finished whether or not the challenge was accepted. A
	 * challenge that was not accepted is no longer the pending one.
	 */
	public void requestControllerDidReceiveResponse(RequestController requestController) {
		ChallengeController c = (ChallengeController) requestController;
		activity.dismissDialog(12);
		if (c.getChallenge().isAccepted()) {
			// The level is set from the challenge mode before the game starts. For example, mode 2
			// gives level 2.
			GameManager.setLevel(c.getChallenge().getMode().intValue());

			Intent mIntent = new Intent(activity, AGame.class);
			activity.startActivity(mIntent);
		} else {
			MainActivity.setChallenge(null);
		}
		activity.finish();
	}

	/**
	 * Typed copy of the activity, so confirm-screen methods can be called without casts.
	 */
	private ChallengeConfirmActivity activity;
}
