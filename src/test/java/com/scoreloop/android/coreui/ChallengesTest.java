/*
 * Runs the challenge flow end to end against the in-process Server. One login creates a challenge
 * from the hub and plays its round through MPlay and MGameOver; another login lists the open
 * challenge, accepts it and plays. History and ratings then show the outcome from both sides.
 * MainActivity's static challenge carries the pending challenge between screens, and round() ends
 * a round by setting GameManager's points and time before building MGameOver. Server.signIn
 * switches the current user, so each block acts as whichever login was signed in last.
 */
package com.scoreloop.android.coreui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.game.GameManager;
import com.ralnoro.basketball.ui.AGame;
import com.ralnoro.basketball.ui.ASettings;
import com.ralnoro.basketball.ui.MGameOver;
import com.ralnoro.basketball.ui.MPlay;
import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.User;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Challenges hub, challenge lists, challenge result. */
public class ChallengesTest extends OnlineTestBase {

	@Test
	public void challengeIsSetPlayedAcceptedAndDecided() {
		Server.signIn("ann");
		final Online hub = start(Online.class, null);
		assertEquals("Your rating: 0 won, 0 lost", hub.statsText.getText().toString());
		hub.findViewById(R.id.btn_challenge_new).performClick();
		// Pressing the new-challenge button stores a created challenge as MainActivity's pending
		// one; MPlay is then built from the intent the hub started.
		final Challenge challenge = MainActivity.getChallenge();
		assertTrue(challenge.isCreated());
		final MPlay play = start(MPlay.class, next(hub));
		// With method 0, MPlay goes straight to the game; the next test sets -1 to get the
		// control-method dialog first.
		ASettings.method = 0;
		play.findViewById(R.id.m_normal).performClick();
		assertEquals(AGame.class.getName(), next(play).getComponent().getClassName());
		assertEquals(1, challenge.getMode().intValue());
		// The game-over message's second line shows whole seconds: 41500 ms becomes "41 s".
		assertEquals("15 pts in 41 s", round(15, 41500).split("\n")[1]);
		// Ending the round submits the challenge as open and clears the pending one.
		assertTrue(challenge.isOpen());
		assertNull(MainActivity.getChallenge());

		Server.signIn("bob");
		// A "mode" extra of 0 lists open challenges; historyStatus uses 1 for the history.
		final ChallengesActivity open = start(ChallengesActivity.class, new Intent().putExtra("mode", 0));
		assertEquals("ann", text(row(open.listView, 0), R.id.name));
		assertEquals("Normal", text(row(open.listView, 0), R.id.stake));
		click(open.listView, 0);
		final ChallengeConfirmActivity confirm = start(ChallengeConfirmActivity.class, next(open));
		assertTrue(((TextView) confirm.findViewById(R.id.opponent_info)).getText().toString().contains("0 won, 0 lost"));
		confirm.findViewById(R.id.accept_button).performClick();
		idle();
		assertEquals(AGame.class.getName(), next(confirm).getComponent().getClassName());
		// Accepting starts AGame at the challenge's level; mode 1 was picked above.
		assertEquals(1, GameManager.getSelectedLevel());
		assertTrue(challenge.isAccepted());
		// Same points, 15, but 38000 ms beats the challenger's 41500 ms, so the shorter time wins.
		assertTrue(round(15, 38000).startsWith("You won the challenge!"));

		// The first history row shows the outcome from the signed-in user's side, so the same
		// challenge reads "won" for one login and "lost" for the other.
		assertEquals("won", historyStatus());
		Server.signIn("ann");
		assertEquals("lost", historyStatus());
		assertEquals("Your rating: 0 won, 1 lost", start(Online.class, null).statsText.getText().toString());
	}

	@Test
	public void firstTimeControlMethodDialogGivesTheChallengeItsMode() {
		Server.signIn("ann");
		final Online hub = start(Online.class, null);
		hub.findViewById(R.id.btn_challenge_new).performClick();
		final MPlay play = start(MPlay.class, next(hub));
		// A method of -1 makes MPlay ask for the control method in a dialog first. Its go_b1
		// button carries on with Easy, which is listed as "Easy", that is, mode 0.
		ASettings.method = -1;
		play.findViewById(R.id.m_easy).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.go_b1).performClick();
		round(8, 30000);

		Server.signIn("bob");
		final ChallengesActivity open = start(ChallengesActivity.class, new Intent().putExtra("mode", 0));
		assertEquals("Easy", text(row(open.listView, 0), R.id.stake));

		// Speed in the same dialog, and pro's hint dialog, give a new challenge its mode too.
		Server.signIn("ann");
		final Online again = start(Online.class, null);
		// Each triple holds the difficulty button, the dialog button to press and the mode the
		// pending challenge must get. With hints on, pro shows its hint dialog.
		for (int[] pick : new int[][] { { R.id.m_hard, R.id.go_b2, 2 }, { R.id.m_pro, R.id.go_b1, 3 } }) {
			again.findViewById(R.id.btn_challenge_new).performClick();
			ASettings.method = -1;
			ASettings.hintEnabled = true;
			start(MPlay.class, next(again)).findViewById(pick[0]).performClick();
			ShadowDialog.getLatestDialog().findViewById(pick[1]).performClick();
			assertEquals(pick[2], MainActivity.getChallenge().getMode().intValue());
		}
		MainActivity.setChallenge(null);
	}

	@Test
	public void rejectedDirectChallengeIsNoLongerPending() {
		final User bob = Server.signIn("bob");
		Server.signIn("ann");
		// The controller's observer gets no activity. The challenge names a contestant, so only
		// that login sees it, and its mode and contender score are set before it is submitted.
		final ChallengeController direct = new ChallengeController(new ChallengeObserver(null));
		direct.createChallenge(new Money("YGS", BigDecimal.ZERO), bob);
		direct.getChallenge().setMode(0);
		direct.getChallenge().setContenderScore(new Score(10d, null));
		direct.submitChallenge();
		idle();

		Server.signIn("bob");
		final ChallengesActivity open = start(ChallengesActivity.class, new Intent().putExtra("mode", 0));
		click(open.listView, 0);
		// Rejecting the challenge leaves no pending challenge once the response has been handled.
		start(ChallengeConfirmActivity.class, next(open)).findViewById(R.id.reject_button).performClick();
		idle();
		assertNull(MainActivity.getChallenge());
	}

	/** Ends a round with this result and returns what the game-over screen shows in dialog 13. */
	private static String round(int points, long time) {
		GameManager.points = points;
		GameManager.roundTime = time;
		start(MGameOver.class, null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Builds the history list ("mode" 1) and returns the status of its first row.
	 */
	private static String historyStatus() {
		final ChallengesActivity history = start(ChallengesActivity.class, new Intent().putExtra("mode", 1));
		return text(row(history.listView, 0), R.id.status);
	}
}
