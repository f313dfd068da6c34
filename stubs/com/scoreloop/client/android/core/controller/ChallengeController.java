package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Stand-in client: creates a challenge here (it goes up with its first submit), and accepts,
 * rejects and submits one at the stand-in service.
 */
public class ChallengeController extends RequestController {
	private final ChallengeControllerObserver observer;
	private Challenge challenge;

	public ChallengeController(ChallengeControllerObserver observer) {
		super(observer);
		this.observer = observer;
	}

	public void createChallenge(Money stake, User contestant) {
		challenge = new Challenge(Session.getCurrentSession().getUser(), contestant, stake);
	}

	public Challenge getChallenge() {
		return challenge;
	}

	public void setChallenge(Challenge challenge) {
		this.challenge = challenge;
	}

	public void acceptChallenge() {
		final Challenge c = challenge;
		send(() -> {
			if (Server.acceptChallenge(c)) {
				return true;
			}
			observer.challengeControllerDidFailToAcceptChallenge(this);
			return false;
		});
	}

	public void rejectChallenge() {
		final Challenge c = challenge;
		send(() -> {
			if (Server.rejectChallenge(c)) {
				return true;
			}
			observer.challengeControllerDidFailToRejectChallenge(this);
			return false;
		});
	}

	public void submitChallenge() {
		final Challenge c = challenge;
		send(() -> {
			Server.submitChallenge(c);
			return true;
		});
	}
}
