/*
 * Robolectric test of the GameList screen. It builds the activity and checks the adapter's two
 * games, then waits for the status labels, which arrive through the main looper. It then checks
 * both labels, and that tapping a game not installed opens its market page.
 */
package com.bellefen.mgplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.util.DeviceProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The more-games list. */
@RunWith(RobolectricTestRunner.class)
public class GameListTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	private String status(ListView list, int row)
	{
		return ((TextView)list.getAdapter().getView(row, null, list).findViewById(R.id.game_status)).getText().toString();
	}

	@Test
	public void rowsShowInstalledStatusAndOpenMarket() throws Exception
	{
		// Clearing the cached package list before initialize keeps an earlier test's list from
		// being used.
		DeviceProperty.mInstalledPackages = null;
		DeviceProperty.initialize(app);
		ListView list = (ListView)Robolectric.buildActivity(GameList.class).setup().get().findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("Basketball 3D", ((Game)adapter.getItem(0)).mTitle);
		assertNotEquals(0, ((Game)adapter.getItem(1)).mIconResId);
		// Polls up to 500 times, 10 ms apart, running queued main-looper tasks each time, until
		// row 1's status is no longer empty.
		for (int i = 0; i < 500 && status(list, 1).isEmpty(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Installed", status(list, 0));
		assertEquals("GET IT!", status(list, 1));
		// Tapping the second row must start an activity whose data is its package's market link.
		shadowOf(list).performItemClick(1);
		assertEquals("market://details?id=com.bellefen.kolobok",
				shadowOf(app).getNextStartedActivity().getDataString());
	}
}
