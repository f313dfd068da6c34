package com.scoreloop.client.android.core.controller;

/** Stand-in client: hears how a challenge request ended. */
public interface ChallengeControllerObserver extends RequestControllerObserver {
	void challengeControllerDidFailOnInsufficientBalance(ChallengeController challengeController);

	void challengeControllerDidFailToAcceptChallenge(ChallengeController challengeController);

	void challengeControllerDidFailToRejectChallenge(ChallengeController challengeController);
}
