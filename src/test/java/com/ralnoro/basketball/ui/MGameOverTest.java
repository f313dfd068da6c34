/*
 * Builds MGameOver over hand-set GameManager statics and checks its text lines, record line, ad
 * banner and buttons. over() clears the challenge and writes the round's points, time and both
 * record flags before the screen is created, so the screen starts from them.
 */
package com.ralnoro.basketball.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.ralnoro.basketball.R;
import com.ralnoro.basketball.game.GameManager;
import com.scoreloop.android.coreui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game-over screen's score, time and record lines, its buttons and its ad banner. */
@RunWith(RobolectricTestRunner.class)
public class MGameOverTest {

	/**
	 * time is in milliseconds; record and betterTime become newRecord and bestTimeImproved.
	 */
	private static MGameOver over(int points, long time, boolean record, boolean betterTime) {
		MainActivity.setChallenge(null);
		GameManager.points = points;
		GameManager.roundTime = time;
		GameManager.newRecord = record;
		GameManager.bestTimeImproved = betterTime;
		return Robolectric.buildActivity(MGameOver.class).setup().get();
	}

	private static String text(MGameOver over, int id) {
		return ((TextView) over.findViewById(id)).getText().toString();
	}

	@Test
	public void showsScoreTimeAndRecordLine() {
		MGameOver over = over(18, 31050, true, true);
		assertEquals("Your Score: 18 PTS", text(over, R.id.go_text1));
		// 31050 ms shows as 31.05 seconds.
		assertEquals("Your Time: 31.05 S", text(over, R.id.go_text2));
		assertEquals("New high score!", text(over, R.id.go_text2a));
		assertTrue(over.findViewById(R.id.advertising_banner_view) instanceof MobclixMMABannerXLAdView);
		assertEquals(View.VISIBLE, over.findViewById(R.id.go_b1).getVisibility());

		// An improved time without newRecord gives the second line; when newRecord is set, as
		// above, the high-score line wins.
		assertEquals("Same score, better time!", text(over(18, 31050, false, true), R.id.go_text2a));
		// With neither flag the line is INVISIBLE rather than GONE, so it keeps its place in the
		// layout.
		assertEquals(View.INVISIBLE, over(18, 31050, false, false).findViewById(R.id.go_text2a).getVisibility());
	}

	@Test
	public void buttonsContinueExitAndOpenTheMenu() {
		MGameOver over = over(5, 60000, false, false);
		over.findViewById(R.id.go_b3).performClick();
		// go_b3 opens the main menu and leaves this screen open.
		assertEquals(MainActivity.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
		assertFalse(over.isFinishing());
		over.findViewById(R.id.go_b2).performClick();
		assertTrue(over.isFinishing());

		over = over(5, 60000, false, false);
		// go_b1 finishes the screen and also sets continueRequested.
		over.findViewById(R.id.go_b1).performClick();
		assertTrue(over.isFinishing());
		assertTrue(over.continueRequested);
	}
}
