/*
 * Checks that the swish effect keeps playing on the shadow SoundPool for 1100 calls in a row. Each
 * call waits past SoundManager's throttle first.
 */
package com.ralnoro.basketball.engine.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.ui.ASettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	@Test
	public void effectsKeepPlayingPastTheRecordedStreams() throws Exception {
		ASettings.soundEnabled = true;
		// Release then init gives a fresh pool with sound enabled; loading finishes
		// asynchronously, hence the wait on loaded.
		SoundManager.release();
		SoundManager.init(RuntimeEnvironment.getApplication());
		while (!SoundManager.loaded)
			Thread.sleep(10);
		ShadowSoundPool pool = shadowOf(SoundManager.soundPool);
		// Stops at 1100 recorded swish playbacks or 2000 tries; the assertion counts effect 10 as
		// swish plays.
		for (int i = 0; i < 2000 && pool.getResourcePlaybacks(R.raw.swish).size() < 1100; i++) {
			SystemClock.sleep(100); // past the throttle
			SoundManager.playSound(10);
		}
		assertEquals(1100, pool.getResourcePlaybacks(R.raw.swish).size());
	}
}
