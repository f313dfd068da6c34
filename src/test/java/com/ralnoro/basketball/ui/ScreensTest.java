/*
 * Robolectric tests for three single-purpose screens: the loading screen, the game-over dialog
 * activity and the debug-log sender. Each screen reads static fields (EGLRenderer.loadState,
 * GameManager's round results, DeviceProperty.model), so each test sets them before building the
 * activity and then checks the views it shows, the intent it starts or whether it finishes.
 */
package com.ralnoro.basketball.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;


import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.EGLRenderer;
import com.ralnoro.basketball.engine.util.DeviceProperty;
import com.ralnoro.basketball.game.GameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stand-alone screens and send debug info. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends both the down and the up event, as a real back press does, so a handler on either one
	 * sees it.
	 */
	private void pressBack(Activity a)
	{
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void loadingScreenSwallowsBackUntilLoaded()
	{
		// While loadState is 1, back is swallowed and the screen stays; once it is 3, the same
		// press finishes it.
		EGLRenderer.loadState = 1;
		Activity loading = Robolectric.buildActivity(ALoading.class).setup().get();
		assertNotNull(loading.findViewById(R.id.ogl_loading));
		pressBack(loading);
		assertFalse(loading.isFinishing());
		EGLRenderer.loadState = 3;
		pressBack(loading);
		assertTrue(loading.isFinishing());
	}

	@Test
	public void gameOverScreenShowsResultAndCloses()
	{
		GameManager.points = 12;
		// 45067 ms is shown as "45.06 s": the time is cut to hundredths, not rounded (45067 / 10 =
		// 4506).
		GameManager.roundTime = 45067;
		// No new record combined with an improved best time selects the "Same score, better time!"
		// line.
		GameManager.newRecord = false;
		GameManager.bestTimeImproved = true;
		Activity over = Robolectric.buildActivity(AGameDialog.class).setup().get();
		assertEquals("Your Score: 12 pts", ((TextView)over.findViewById(R.id.go_text1)).getText().toString());
		assertEquals("Your Time: 45.06 s\n\n", ((TextView)over.findViewById(R.id.go_text2)).getText().toString());
		assertEquals("Same score, better time!", ((TextView)over.findViewById(R.id.go_text2a)).getText().toString());
		over.findViewById(R.id.go_b2).performClick();
		assertTrue(over.isFinishing());
	}

	@Test
	public void sendLogHandsDebugInfoToSendIntent()
	{
		// The log text starts with this model name. The activity wraps an ACTION_SEND intent in a
		// chooser and finishes as soon as it has started it.
		DeviceProperty.model = "TestPhone";
		Activity log = Robolectric.buildActivity(SendLogActivity.class).setup().get();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Model: TestPhone"));
		assertTrue(log.isFinishing());
	}
}
