/*
 * Checks the rules the online screens rest on, using HighscoresActivity and ChallengesActivity
 * against the in-process Server. The leaderboard test sends scores and reads the rank and login of
 * each row. The challenge tests make three challenges from one login, answer two from another,
 * then read the status and stake columns of the history, optionally filtered through the options
 * menu. Challenges are made the way the screens send them: create, set mode and contender score,
 * submit; then set the contestant, accept, set the contestant score, submit; each step followed by
 * idle().
 */
package com.scoreloop.android.coreui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the online screens rest on: ranks, challenge outcome and status, mode filter, time format. */
public class RulesTest extends OnlineTestBase {

	@Test
	public void formatTimeKeepsHundredthsPadded() {
		// Milliseconds become seconds with two padded digits of hundredths. The time is cut, not
		// rounded (12345 → "12.34"), and minutes are never split out (60000 → "60.00").
		assertEquals("5.04", HighscoresActivity.formatTime(5040));
		assertEquals("31.25", HighscoresActivity.formatTime(31250));
		assertEquals("12.34", HighscoresActivity.formatTime(12345));
		assertEquals("60.00", HighscoresActivity.formatTime(60000));
	}

	@Test
	public void moreResultRanksFirstThenShorterTimeAndEqualScoresShareARank() {
		// More points rank first, and equal points rank the shorter time first. Equal points and
		// time share a rank and the next rank is skipped (1, 2, 2, 4). Only a player's best result
		// is kept, so a's 9 points lose to its 10 points despite the shorter time.
		score("a", 0, 10, 40000);
		score("b", 0, 12, 50000);
		score("c", 0, 10, 35000);
		score("d", 0, 10, 35000);
		score("a", 0, 9, 30000); // worse than a's best: kept out
		final ListView list = start(HighscoresActivity.class, null).listView;
		final String[] expected = {"1. b", "2. c", "2. d", "4. a"};
		assertEquals(expected.length, list.getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], text(row(list, i), R.id.rank) + " " + text(row(list, i), R.id.login));
		}
	}

	@Test
	public void historyShowsPendingWonAndLost() {
		threeChallenges();
		// The still-open challenge shows as pending. The second login lists only the two
		// challenges it answered.
		assertEquals("pending lost lost", statuses(history()));
		Server.signIn("bob");
		assertEquals("won lost", statuses(history()));
	}

	@Test
	public void difficultyFilterKeepsOneMode() {
		threeChallenges();
		final ChallengesActivity history = history();
		filter(history, 1); // "Easy": mode 0
		assertEquals("lost lost", statuses(history));
		filter(history, 2); // "Normal": mode 1
		assertEquals("pending", statuses(history));
		filter(history, 0); // all
		// Item 0 removes the filter and shows all three rows again.
		assertEquals(3, history.listView.getCount());
	}

	/** ann's challenges: one tied and one lost to bob's more points (mode 0), one still open (mode 1). */
	private static void threeChallenges() {
		final Challenge tie = challenge(0, 10, 40000);
		final Challenge more = challenge(0, 10, 40000);
		challenge(1, 10, 40000);
		answer(tie, 10, 40000);
		answer(more, 12, 59000);
		// Ends signed in as the challenger, so history() reads from that side.
		Server.signIn("ann");
	}

	private static Challenge challenge(int mode, int points, int time) {
		Server.signIn("ann");
		final ChallengeController controller = new ChallengeController(new ChallengeObserver(null));
		// A null contestant makes an open challenge that any other login can accept.
		controller.createChallenge(new Money("YGS", BigDecimal.ZERO), null);
		final Challenge challenge = controller.getChallenge();
		challenge.setMode(mode);
		challenge.setContenderScore(score(points, time));
		controller.submitChallenge();
		idle();
		return challenge;
	}

	/** bob accepts and plays it, as ChallengeConfirmActivity and MGameOver send it. */
	private static void answer(Challenge challenge, int points, int time) {
		Server.signIn("bob");
		final ChallengeController controller = new ChallengeController(new ChallengeObserver(null));
		// The contestant is set to the current user before accepting, and the accept response is
		// handled before the contestant's score is sent.
		controller.setChallenge(challenge);
		challenge.setContestant(Session.getCurrentSession().getUser());
		controller.acceptChallenge();
		idle();
		challenge.setContestantScore(score(points, time));
		controller.submitChallenge();
		idle();
	}

	/**
	 * Points become the result and the time in ms the minor result; no mode is set, since the
	 * challenge carries its own.
	 */
	private static Score score(int points, int time) {
		final Score score = new Score((double) points, null);
		score.setMinorResult((double) time);
		return score;
	}

	private static ChallengesActivity history() {
		return start(ChallengesActivity.class, new Intent().putExtra("mode", 1));
	}

	/** Picks a difficulty: the rows left name the picked one. */
	private static void filter(ChallengesActivity activity, int item) {
		// Options item 0 opens the difficulty picker, whose item 0 means all. For any other item,
		// each remaining row's stake must read the picked label.
		shadowOf((Activity) activity).clickMenuItem(0);
		final ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		picker.clickOnItem(item);
		for (int i = 0; item > 0 && i < activity.listView.getCount(); i++) {
			assertEquals(picker.getItems()[item], text(row(activity.listView, i), R.id.stake));
		}
	}

	private static String statuses(ChallengesActivity activity) {
		// Joins the row statuses with single spaces; an empty list gives "".
		final StringBuilder s = new StringBuilder();
		for (int i = 0; i < activity.listView.getCount(); i++) {
			s.append(i > 0 ? " " : "").append(text(row(activity.listView, i), R.id.status));
		}
		return s.toString();
	}
}
