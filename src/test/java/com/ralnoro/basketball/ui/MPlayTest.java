/*
 * Clicks MPlay's difficulty buttons with no control method chosen and the pro hint on. It checks
 * the selected level, the prompts that come before the game, and what those prompts store in
 * BBallPrefs. assertGameStarted is the shared end: AGame started and MPlay finishing.
 */
package com.ralnoro.basketball.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;


import com.ralnoro.basketball.R;
import com.ralnoro.basketball.game.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Difficulty choice. */
@RunWith(RobolectricTestRunner.class)
public class MPlayTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private MPlay play;

	@Before
	public void setUp()
	{
		// -1 leaves the control method unchosen, so the first level click prompts for it.
		ASettings.method = -1;
		ASettings.hintEnabled = true;
		play = Robolectric.buildActivity(MPlay.class).setup().get();
	}

	private void assertGameStarted()
	{
		assertEquals(AGame.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(play.isFinishing());
	}

	@Test
	public void firstGameAsksForControlMethodAndSavesIt()
	{
		play.findViewById(R.id.m_hard).performClick();
		assertEquals(2, GameManager.getSelectedLevel());
		// The prompt comes before the game, so nothing has been started yet.
		assertNull(shadowOf(app).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// go_b2 picks method 1, which is saved as the string 1 and shown as speed on the method
		// line.
		dialog.findViewById(R.id.go_b2).performClick();
		assertEquals(1, ASettings.method);
		assertEquals("1", app.getSharedPreferences("BBallPrefs", 0).getString("method_preference", null));
		assertEquals("Control method: speed (tap to change)", ((TextView)play.findViewById(R.id.method1)).getText().toString());
		assertGameStarted();
	}

	@Test
	public void chosenMethodGoesStraightToGame()
	{
		// The screen is rebuilt after the change so its method line reflects method 0.
		ASettings.method = 0;
		play = Robolectric.buildActivity(MPlay.class).setup().get();
		assertEquals("Control method: length (tap to change)", ((TextView)play.findViewById(R.id.method1)).getText().toString());
		play.findViewById(R.id.m_easy).performClick();
		assertEquals(0, GameManager.getSelectedLevel());
		assertGameStarted();
	}

	@Test
	public void proShowsHintThatCanBeTurnedOff()
	{
		play.findViewById(R.id.m_pro).performClick();
		assertEquals(3, GameManager.getSelectedLevel());
		// Level 3 shows the hint dialog because hintEnabled is true. Checking its box before go_b1
		// turns the hint off and saves false under hint.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox)dialog.findViewById(R.id.checkbox)).setChecked(true);
		dialog.findViewById(R.id.go_b1).performClick();
		assertFalse(ASettings.hintEnabled);
		assertFalse(app.getSharedPreferences("BBallPrefs", 0).getBoolean("hint", true));
		assertGameStarted();
	}

	@Test
	public void methodLineOpensSettings()
	{
		// Tapping the method line opens the settings screen.
		play.findViewById(R.id.method1).performClick();
		assertEquals(ASettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
