package com.ralnoro.basketball.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.ralnoro.basketball.R;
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
		Activity game = AGameTest.startRound(Robolectric.buildActivity(GameActivity.class));
		Intent over = AGameTest.playRound(game);
		assertFalse(over.getBooleanExtra("isChallenge", true));
		assertEquals(1, GameManager.bestPoints[0]);
		assertTrue(GameManager.newRecord);

		// Continue on the game-over screen readies the next round, which a touch starts
		Robolectric.buildActivity(MGameOver.class, over).setup().get().findViewById(R.id.go_b1).performClick();
		AGameTest.touch(game, MotionEvent.ACTION_DOWN, 200);
		AGameTest.touch(game, MotionEvent.ACTION_UP, 200);
		AGameTest.waitFor(() -> GameManager.roundActive);
		assertEquals(0, GameManager.points);
		Robolectric.buildActivity(MGameOver.class, over).setup().get().findViewById(R.id.go_b2).performClick();
		assertTrue(game.isFinishing());
	}
}
