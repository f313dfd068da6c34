/*
 * Checks GameManager's static round state through short rounds driven straight from code:
 * startRound, a points value set by hand, then endRound, which clamps the score and the round time
 * and updates the per-level best points and times. All of this state is static and outlives each
 * test, so setUp resets the record arrays and the level before each one. The last test also runs
 * save and load through the record file.
 */
package com.ralnoro.basketball.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The round's rules: endRound's clamps, records and ties, and the record file. */
@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {

	@Before
	public void setUp() {
		// The context is set before any round, since the last test shows a finished round reaching
		// the record file.
		GameManager.setContext(RuntimeEnvironment.getApplication());
		// Fresh arrays keep one test's records out of the next; index 1 is the level set below.
		GameManager.bestPoints = new int[] { 0, 0, 0, 0 };
		GameManager.bestTimes = new int[] { 0, 0, 0, 0 };
		GameManager.setLevel(1);
	}

	/**
	 * Only milliseconds pass between startRound and endRound here, so any scoring round comes out
	 * at the 30 s floor the tests rely on.
	 */
	private static void playRound(int points) {
		GameManager.startRound();
		GameManager.points = points;
		GameManager.endRound();
	}

	@Test
	public void endRoundClampsPointsAndTime() {
		playRound(30);
		assertEquals(25, GameManager.points);
		assertEquals(30000, GameManager.roundTime); // a short scoring round counts as 30 s

		playRound(0);
		assertTrue(GameManager.roundTime < 30000); // but not a round without points

		GameManager.startRound();
		GameManager.pause();
		GameManager.pauseStart += 61000; // resuming takes 61 s off the clock
		GameManager.resume();
		// Taking 61 s off a 60 s clock leaves nothing, and endRound below stores 60000 rather than
		// anything longer.
		assertEquals(0, GameManager.getTimeLeft());
		GameManager.endRound();
		assertEquals(60000, GameManager.roundTime);

		// The previous endRound closed the round, so the next call finds none running.
		long time = GameManager.roundTime;
		GameManager.points = 3;
		GameManager.endRound(); // no round running: nothing changes
		assertEquals(time, GameManager.roundTime);
		assertEquals(3, GameManager.points);
	}

	@Test
	public void endRoundKeepsRecordsAndBreaksTiesOnTime() {
		GameManager.bestPoints[1] = 5;
		GameManager.bestTimes[1] = 45000;

		// 4 is below the stored 5, so neither flag is raised and the record stays.
		playRound(4);
		assertFalse(GameManager.newRecord || GameManager.bestTimeImproved);
		assertEquals(5, GameManager.bestPoints[1]);

		playRound(5); // same score in 30 s
		assertFalse(GameManager.newRecord);
		assertTrue(GameManager.bestTimeImproved);
		assertEquals(30000, GameManager.bestTimes[1]);

		// With a faster stored time, the next 30 s round no longer improves it.
		GameManager.bestTimes[1] = 20000;
		playRound(5); // same score, slower
		assertFalse(GameManager.newRecord || GameManager.bestTimeImproved);
		assertEquals(20000, GameManager.bestTimes[1]);

		// A higher score replaces the time as well: 30000 overwrites the faster 20000, because the
		// best time goes with the best score.
		playRound(6);
		assertTrue(GameManager.newRecord);
		assertEquals(6, GameManager.bestPoints[1]);
		assertEquals(30000, GameManager.bestTimes[1]);
		assertEquals(0, GameManager.bestPoints[0]); // other levels untouched
		assertEquals(1, GameManager.getBestLevel());
	}

	@Test
	public void recordsAreSavedToMbball100AndLoadedBack() {
		GameManager.playerName = "ann_1";
		playRound(7);

		// Wiping the arrays and the name shows that load, not leftover state, brings back level
		// 1's 7 points, its 30 s time and the player name.
		GameManager.bestPoints = new int[] { 0, 0, 0, 0 };
		GameManager.bestTimes = new int[] { 0, 0, 0, 0 };
		GameManager.playerName = "";
		GameManager.load();
		assertArrayEquals(new int[] { 0, 7, 0, 0 }, GameManager.bestPoints);
		assertArrayEquals(new int[] { 0, 30000, 0, 0 }, GameManager.bestTimes);
		assertEquals("ann_1", GameManager.playerName);
	}
}
