package com.ralnoro.basketball.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralnoro.basketball.game.GameManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The other version's game screen, started on its own, plays a round through the same engine. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private final AGameTest game = new AGameTest();

	@Before
	public void setUp() {
		game.setUp();
		GameManager.setLevel(0);
		// The engine's bounces vibrate through AGame, which this screen readies too
		ASettings.vibroEnabled = true;
	}

	@After
	public void tearDown() {
		game.tearDown();
	}

	@Test
	public void playsARoundToTheGameOverScreen() {
		Intent over = AGameTest.playRound(AGameTest.startRound(Robolectric.buildActivity(GameActivity.class)));
		assertFalse(over.getBooleanExtra("isChallenge", true));
		assertEquals(1, GameManager.bestPoints[0]);
		assertTrue(GameManager.newRecord);
	}
}
