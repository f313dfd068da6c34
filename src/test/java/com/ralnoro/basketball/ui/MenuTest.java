/*
 * Robolectric tests for the splash screen and the main menu. The splash copies stored preferences
 * into ASettings' static fields and then starts MMain, either after a delay or at once when it is
 * paused. The menu loads the records file into GameManager's statics, installs
 * DefaultExceptionHandler and fills DeviceProperty.mInstalledPackages. Each menu button then
 * starts its screen, with or without a "mode" extra. These statics outlive a single test, so each
 * test sets the values it depends on before building an activity.
 */
package com.ralnoro.basketball.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;


import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.util.DefaultExceptionHandler;
import com.ralnoro.basketball.engine.util.DeviceProperty;
import com.ralnoro.basketball.game.GameManager;
import com.scoreloop.android.coreui.MainActivity;
import com.scoreloop.android.coreui.Online;

import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Splash and main menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	/**
	 * The Robolectric application; its shadow queues every activity start, and
	 * getNextStartedActivity takes them off one at a time.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each round moves the main looper's clock 10 ms forward so delayed messages come due, then
	 * checks for a start. It then sleeps 10 ms of real time so other threads can run. After 400
	 * rounds, about 4 s of looper time, it gives up and returns null.
	 */
	private Intent waitForStart()
	{
		for (int i = 0; i < 400; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				return next;
			try { Thread.sleep(10); } catch (InterruptedException e) { }
		}
		return null;
	}

	@Test
	public void splashLoadsSettingsAndOpensMenuAfterDelay()
	{
		// "method_preference" is stored as the string "1", yet ASettings.method is checked as the
		// int 1, so the splash parses it. commit writes synchronously, so the values are in place
		// before the splash reads them.
		app.getSharedPreferences("BBallPrefs", 0).edit().putString("method_preference", "1")
				.putBoolean("checkbox_sound_preference", false).commit();
		// The start time is taken before setup, so the measured wait includes creating the splash.
		long start = SystemClock.uptimeMillis();
		ActivityController<MSplash> c = Robolectric.buildActivity(MSplash.class).setup();
		assertEquals(1, ASettings.method);
		assertFalse(ASettings.soundEnabled);
		assertEquals(MMain.class.getName(), waitForStart().getComponent().getClassName());
		// Only idleFor moves uptimeMillis here, in 10 ms steps. The start therefore came due no
		// earlier than 1100 ms and was seen within one step of that.
		assertTrue(SystemClock.uptimeMillis() - start >= 1100);
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void splashOpensMenuAtOnceOnPause()
	{
		// Pausing before the delay ends starts the menu at once. The null check that follows shows
		// that no second start had been recorded at that point.
		MSplash splash = Robolectric.buildActivity(MSplash.class).setup().pause().get();
		assertEquals(MMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuReadiesRecordsAndOpensEveryScreen() throws Exception
	{
		// Sets GameManager's private static context field to null through reflection, so a value
		// left by an earlier test in this process is not present when the menu is built.
		Field context = GameManager.class.getDeclaredField("context");
		context.setAccessible(true);
		context.set(null, null);
		// Writes the records in the order the menu reads them back: points and time for mode 0,
		// then the player name, then one (points, time) pair per mode 1 to 3. For example, i = 3
		// writes 3 and 3000, which is read into bestTimes[3].
		DataOutputStream dos = new DataOutputStream(app.openFileOutput("mbball100", 0));
		dos.writeInt(17);
		dos.writeInt(44000);
		dos.writeUTF("key1");
		for (int i = 1; i < 4; i++) { dos.writeInt(i); dos.writeInt(i * 1000); }
		dos.close();
		// Cleared so the polling loop below can tell that the menu filled the field.
		DeviceProperty.mInstalledPackages = null;

		Activity menu = Robolectric.buildActivity(MMain.class).setup().get();
		assertEquals(17, GameManager.bestPoints[0]);
		assertEquals("key1", GameManager.playerName);
		assertEquals(3000, GameManager.bestTimes[3]);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultExceptionHandler);
		// Polls for up to 200 × 10 ms of real time, so the field may be filled some time after
		// setup returns.
		for (int i = 0; i < 200 && DeviceProperty.mInstalledPackages == null; i++)
			Thread.sleep(10);
		assertNotNull(DeviceProperty.mInstalledPackages);

		// With an empty player name, highscores opens ADialog; once "Jo" is set it opens AText
		// with mode 3. Each row below holds a button id, the expected activity and the expected
		// "mode" extra, where -1 is getIntExtra's default and means no extra was found.
		ASettings.playerName = "";
		Object[][] screens = {{R.id.m_play, MPlay.class, -1}, {R.id.m_challenges, Online.class, -1},
				{R.id.m_online, MainActivity.class, -1}, {R.id.m_highscores, ADialog.class, -1},
				{R.id.m_settings, ASettings.class, -1}, {R.id.m_help, AText.class, 0},
				{R.id.m_about, AText.class, 1}, {R.id.m_moregames, AText.class, 4}};
		for (Object[] s : screens)
		{
			// The click records its start at once, so the intent is taken from the queue before
			// the next button is pressed.
			menu.findViewById((Integer)s[0]).performClick();
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>)s[1]).getName(), next.getComponent().getClassName());
			assertEquals(s[2], next.getIntExtra("mode", -1));
		}
		ASettings.playerName = "Jo";
		menu.findViewById(R.id.m_highscores).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(AText.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("mode", -1));
	}

	@Test
	public void vibrateBuzzesOnlyWhenEnabled()
	{
		ASettings.vibroEnabled = false;
		MMain.vibrate(app);
		// The vibrator is looked up by the service name "vibrator". With vibration off, no call
		// reaches it.
		assertFalse(shadowOf((android.os.Vibrator)app.getSystemService("vibrator")).isVibrating());
		ASettings.vibroEnabled = true;
		MMain.vibrate(app);
		assertEquals(50, shadowOf((android.os.Vibrator)app.getSystemService("vibrator")).getMilliseconds());
	}

	@Test
	public void crashHandlerHandsOnATraceWithALineWithoutDots()
	{
		final Throwable[] handed = new Throwable[1];
		// The message spans two lines, the second without dots. assertSame shows that the handler
		// passed on the very same throwable, not a wrapper.
		RuntimeException e = new RuntimeException("no space left\non device");
		new DefaultExceptionHandler((t, x) -> handed[0] = x).uncaughtException(Thread.currentThread(), e);
		assertSame(e, handed[0]);
	}
}
