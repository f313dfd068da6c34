package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Server;

/** Stand-in client: submits a score for the session player. */
public class ScoreController extends RequestController {
	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(final Score score) {
		send(() -> {
			Server.submitScore(score);
			return true;
		});
	}
}
