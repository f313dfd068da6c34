package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Server;

import java.util.ArrayList;
import java.util.List;

/** Stand-in client: loads the open challenges or the session player's challenge history. */
public class ChallengesController extends RequestController {
	private List<Challenge> challenges = new ArrayList<Challenge>();

	public ChallengesController(RequestControllerObserver observer) {
		super(observer);
	}

	public List<Challenge> getChallenges() {
		return challenges;
	}

	public void loadOpenChallenges() {
		load(false);
	}

	public void loadChallengeHistory() {
		load(true);
	}

	private void load(final boolean history) {
		send(() -> {
			challenges = Server.findChallenges(history);
			return true;
		});
	}
}
