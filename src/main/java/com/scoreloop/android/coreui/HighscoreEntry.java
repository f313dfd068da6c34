package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

/**
 * A row of the highscore and buddy lists: a score, a user, or a message; a navigation row is a
 * message that pages the list (0 top, 1 previous, 2 next).
 */
final class HighscoreEntry {
	private final String message;
	private final Score score;
	private final User user;
	private final int navigationType;

	private HighscoreEntry(String message, Score score, User user, int navigationType) {
		this.message = message;
		this.score = score;
		this.user = user;
		this.navigationType = navigationType;
	}

	HighscoreEntry(String message) {
		this(message, null, null, -1);
	}

	HighscoreEntry(String message, int navigationType) {
		this(message, null, null, navigationType);
	}

	HighscoreEntry(Score score) {
		this(null, score, score.getUser(), -1);
	}

	HighscoreEntry(User user) {
		this(null, null, user, -1);
	}

	boolean isMessage() {
		return user == null;
	}

	boolean isNavigation() {
		return navigationType >= 0;
	}

	int getNavigationType() {
		return navigationType;
	}

	String getMessage() {
		return message;
	}

	Score getScore() {
		return score;
	}

	User getUser() {
		return user;
	}

	@Override
	public String toString() {
		return isMessage() ? message : user.getLogin();
	}
}
