/*
 * Plays AGame through real touch events under Robolectric while the game's own threads run. The
 * static helpers load the level, tap to start, swipe up until a shot is taken and wait for its
 * outcome. They alternate short real sleeps with main-looper time, so background work and posted
 * UI work both advance. A full round goes from the level choice through loading, one basket and
 * one miss, and a jump to the 25th shot, to the game-over screen. Other tests reuse the same start
 * to check the pause menu, the view's thread ending with the screen, and challenge submission.
 */
package com.ralnoro.basketball.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.EGLRenderer;
import com.ralnoro.basketball.engine.EGLView;
import com.ralnoro.basketball.engine.ShadowGLSurfaceView;
import com.ralnoro.basketball.game.GameManager;
import com.ralnoro.basketball.gl.StandInGL;
import com.scoreloop.android.coreui.MainActivity;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/** A round of AGame played as a player plays it, from the level choice to the game-over screen. */
@RunWith(RobolectricTestRunner.class)
public class AGameTest {
	/** A swipe of this share of the screen height scores from every position at level 0. */
	static final float SCORING_SWIPE = 0.42f, SHORT_SWIPE = 0.15f;

	/**
	 * Static so the static helpers can set it; tearDown pauses, stops and destroys whatever it
	 * holds and then clears it.
	 */
	static ActivityController<? extends Activity> screen;

	@Before
	public void setUp() {
		// Records are zeroed and saved so the file holds no best score from an earlier test, and a
		// round of 1 point then sets a new record.
		GameManager.setContext(RuntimeEnvironment.getApplication());
		GameManager.bestPoints = new int[] { 0, 0, 0, 0 };
		GameManager.bestTimes = new int[] { 0, 0, 0, 0 };
		GameManager.save();
		GameManager.points = 0;
		GameManager.attempts = 0;
		// With a control method already chosen, picking a level starts the game without first
		// asking for one.
		ASettings.method = 0;
		// No challenge, so Restart works and no round is submitted.
		MainActivity.setChallenge(null);
		// tearDown also puts sound, vibration and the power bar side back to known values, which
		// the pause-menu test then toggles.
		tearDown();
	}

	@After
	public void tearDown() {
		if (screen != null)
			screen.pause().stop().destroy();
		screen = null;
		ASettings.soundEnabled = true;
		ASettings.vibroEnabled = false;
		ASettings.invertMode = 0;
	}

	/** Runs the main looper alongside the game's threads until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		// Bounded by wall-clock time because progress depends on other threads; 30 s without the
		// condition fails the test.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			tick();
		}
	}

	/** 10 ms of real time, and as much on the main looper's clock. */
	static void tick() {
		try {
			// The real sleep gives the game's threads time to run, and the looper then runs what
			// fell due in the matching 10 ms, such as delayed posts. An interrupt only cuts the
			// sleep short.
			Thread.sleep(10);
		} catch (InterruptedException e) {
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	static void touch(Activity game, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at x = 160 with no meta state, whose down time and event time are
		// the same instant.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 160, y, 0));
	}

	/** Swipes up by share of the screen height until the scene takes the shot. */
	static void shoot(Activity game, float share) {
		// The shot counts as taken once attempts changes, whatever its outcome.
		int attempts = GameManager.attempts;
		float bottom = AGame.screenHeight * 0.9f;
		for (int i = 0; GameManager.attempts == attempts; i++) {
			// The swipe is repeated every 50 ticks, about half a second, in case the scene ignored
			// the earlier one. For example, on a 480-pixel-high screen a SCORING_SWIPE runs from y
			// 432 up to 230.4.
			if (i % 50 == 0) {
				touch(game, MotionEvent.ACTION_DOWN, bottom);
				touch(game, MotionEvent.ACTION_UP, bottom - share * AGame.screenHeight);
			}
			tick();
			// Fails after 3000 ticks, about 30 s, with no shot taken.
			assertTrue("shot not taken", i < 3000);
		}
	}

	/** Loads the screen, checks the HUD draws, and starts the round with a touch. */
	static Activity startRound(ActivityController<? extends Activity> controller) {
		screen = controller.setup();
		Activity game = screen.get();
		// Waits for the renderer's loadState to reach 3 before reading the view's GL, then for
		// both draw-texture calls to have been made at least once; that is how the HUD drawing is
		// checked.
		waitFor(() -> EGLRenderer.loadState == 3);
		GL10 gl = ((ShadowGLSurfaceView) Shadow.extract(game.findViewById(R.id.l_gameview))).getGL();
		waitFor(() -> StandInGL.callCount(gl, "glDrawTexfOES") > 0 && StandInGL.callCount(gl, "glDrawTexiOES") > 0);
		TextView loading = (TextView) game.findViewById(R.id.dialog_text1);
		// The loading dialog's text turning to the loaded message marks the level as ready for the
		// starting tap.
		waitFor(() -> game.getString(R.string.lvl_loaded).equals(loading.getText().toString()));

		// A second of looper time runs whatever was posted after loading, before the tap that
		// starts the round.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(game, MotionEvent.ACTION_DOWN, 200);
		touch(game, MotionEvent.ACTION_UP, 200);
		assertEquals(View.GONE, game.findViewById(R.id.ogl_loading).getVisibility());
		assertTrue(GameManager.roundActive);
		return game;
	}

	/** One basket, one miss, then the 25th shot ends the round and opens the game-over screen. */
	static Intent playRound(Activity game) {
		shoot(game, SCORING_SWIPE);
		// The ball needs time in flight, so the point is waited for instead of read right after
		// the shot.
		waitFor(() -> GameManager.points == 1);
		shoot(game, SHORT_SWIPE);
		assertEquals(2, GameManager.attempts);
		// Jumping to 24 makes the next shot the 25th, which ends the round.
		GameManager.attempts = 24; // the shots in between are like these two
		shoot(game, SHORT_SWIPE);
		waitFor(() -> !GameManager.roundActive);
		assertEquals(1, GameManager.points);
		// A round that scores and ends within seconds counts as the 30 s minimum.
		assertEquals(30000, GameManager.roundTime);
		// The game-over screen may start later on the looper, so it is waited for.
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(MGameOver.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void roundFromLevelChoiceToGameOverKeepsTheBest() {
		Activity play = Robolectric.setupActivity(MPlay.class);
		// The easy button selects level 0, whose records the asserts below read.
		play.findViewById(R.id.m_easy).performClick();
		Intent next = shadowOf(play).getNextStartedActivity();
		assertEquals(AGame.class.getName(), next.getComponent().getClassName());

		playRound(startRound(Robolectric.buildActivity(AGame.class, next)));
		assertTrue(GameManager.newRecord);
		assertEquals(1, GameManager.bestPoints[0]);

		// Clearing the in-memory best and opening the level screen again shows that the record
		// came back from the saved file.
		GameManager.bestPoints[0] = 0;
		Robolectric.setupActivity(MPlay.class); // reopening reads the records back
		assertEquals(1, GameManager.bestPoints[0]);
		assertEquals(30000, GameManager.bestTimes[0]);
	}

	static Button button(View view, String text) {
		// Searches depth-first from view and returns the first button, in child order, whose label
		// starts with text, or null if there is none. Matching by prefix finds a label that also
		// carries a current value, such as Power Bar: RIGHT.
		if (view instanceof Button && ((Button) view).getText().toString().startsWith(text))
			return (Button) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button button = button(((ViewGroup) view).getChildAt(i), text);
				if (button != null)
					return button;
			}
		}
		return null;
	}

	@Test
	public void pauseMenuResumesSavesTogglesAndRefusesRestartInALiveChallenge() {
		Activity game = startRound(Robolectric.buildActivity(AGame.class));
		// After one shot attempts is 1, which the refused Restart below must leave alone.
		shoot(game, SHORT_SWIPE);
		// Pausing and resuming the activity leaves the game paused with its menu shown again.
		screen.pause().resume(); // a game left paused gets its pause menu back
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog pause = ShadowDialog.getLatestDialog();
		View menu = pause.getWindow().getDecorView();
		assertTrue(pause.isShowing() && GameManager.paused);
		button(menu, "Resume").performClick();
		assertFalse(pause.isShowing() || GameManager.paused);

		// The menu key reopens the same dialog, so menu still holds its buttons.
		game.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		waitFor(pause::isShowing);
		// Each toggle flips a value from tearDown's defaults: sound goes off, vibration on, and
		// the power bar from 0 to 1, which the button labels RIGHT. Each change is already in
		// BBallPrefs when the asserts read it.
		button(menu, "Sound").performClick();
		button(menu, "Vibration").performClick();
		button(menu, "Power Bar").performClick();
		assertNotNull(button(menu, "Power Bar: RIGHT"));
		SharedPreferences prefs = game.getSharedPreferences("BBallPrefs", Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("checkbox_sound_preference", true));
		assertTrue(prefs.getBoolean("checkbox_vibro_preference", false));
		assertEquals("1", prefs.getString("invert_preference", "0"));

		// While a challenge is set, Restart shows a toast and leaves the dialog and the attempt
		// count as they were.
		MainActivity.setChallenge(new Challenge(null, null, null));
		button(menu, "Restart").performClick();
		assertEquals("Live challenges can't be restarted", ShadowToast.getTextOfLatestToast());
		assertTrue(pause.isShowing());
		assertEquals(1, GameManager.attempts);

		MainActivity.setChallenge(null);
		// Without a challenge, Restart closes the menu and starts a new round at 0 attempts.
		button(menu, "Restart").performClick();
		assertFalse(pause.isShowing());
		assertEquals(0, GameManager.attempts);
		assertTrue(GameManager.roundActive);
	}

	@Test
	public void leavingTheGameEndsItsUpdateThread() throws Exception {
		AGame game = (AGame) startRound(Robolectric.buildActivity(AGame.class));
		// Reads the view's private field t by reflection and holds it as a Thread before the
		// screen is closed.
		Field updates = EGLView.class.getDeclaredField("t");
		updates.setAccessible(true);
		Thread thread = (Thread) updates.get(game.glView);
		tearDown();
		// Waits at most a second for the thread to end after the screen is destroyed.
		thread.join(1000);
		assertFalse(thread.isAlive());
	}

	/**
	 * A player leaving an accepted challenge's round has the round submitted as the screen closes:
	 * the scene is released first, so the round counts as no points.
	 */
	@Test
	public void leavingAnAcceptedChallengeSubmitsTheRound() {
		// Starts from a reset server. ann sets a challenge in mode 0 with a score of 1, then bob
		// signs in and accepts it, so the round below is bob's answer.
		Server.reset();
		final User ann = Server.signIn("ann");
		final Challenge challenge = new Challenge(ann, null, null);
		challenge.setMode(0);
		challenge.setContenderScore(new Score(1d, null));
		Server.submitChallenge(challenge);
		Server.signIn("bob");
		Server.acceptChallenge(challenge);
		MainActivity.setChallenge(challenge);

		Activity game = startRound(Robolectric.buildActivity(AGame.class));
		shoot(game, SCORING_SWIPE);
		waitFor(() -> GameManager.points == 1);
		// Closing the screen mid-round is what submits the challenge; completion comes later, so
		// it is waited for.
		tearDown();
		waitFor(challenge::isComplete);
		// 0 against ann's 1 makes her the winner, and the finished challenge is cleared from
		// MainActivity.
		assertEquals(0, challenge.getContestantScore().getResult().intValue());
		assertTrue(challenge.isWinner(ann));
		assertEquals(null, MainActivity.getChallenge());
	}
}
