/*
 * Opens AText in several modes through an intent extra and checks what each one shows. Modes 0 and
 * 1 show the help and about texts, mode 3 fills a table from a high-score server, and mode 4 lists
 * more games with an image viewer and a download button. The high-score test runs a local server
 * and posts another player's score. It checks the order of the rows, the player's own marked row,
 * and the error row once the server is gone.
 */
package com.ralnoro.basketball.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;


import com.ralnoro.basketball.R;
import com.ralnoro.basketball.game.GameManager;
import com.ralnoro.basketball.net.HTTPTools;
import com.ralnoro.basketball.server.HighScoreServer;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Help and about, high-score table, more games and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ATextTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	private AText open(int mode)
	{
		// The mode extra picks the content.
		return Robolectric.buildActivity(AText.class,
				new Intent(app, AText.class).putExtra("mode", mode)).setup().get();
	}

	private String cell(TableLayout table, int row, int col)
	{
		// Cells are the TextView children of a TableRow, counted from 0 in both directions.
		return ((TextView)((TableRow)table.getChildAt(row)).getChildAt(col)).getText().toString();
	}

	private TableLayout loadedTable(AText text) throws InterruptedException
	{
		TableLayout table = (TableLayout)text.findViewById(R.id.text_table);
		// While the first cell still starts with Loading, the fetch is in progress. Polling runs
		// at most 500 times 10 ms, about 5 s, and returns the table either way, so a slow fetch
		// fails at the caller's asserts.
		for (int i = 0; i < 500 && cell(table, 0, 0).startsWith("Loading"); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return table;
	}

	@Test
	public void helpAndAboutShowTheirTexts()
	{
		String help = ((TextView)open(0).findViewById(R.id.text1)).getText().toString();
		assertEquals(app.getString(R.string.help_main), help);
		String about = ((TextView)open(1).findViewById(R.id.text1)).getText().toString();
		// About starts with the full app name and a version line and ends with the about text.
		assertTrue(about.startsWith(app.getString(R.string.app_name_full) + "\n v1.0\n"));
		assertTrue(about.endsWith(app.getString(R.string.about_main)));
	}

	@Test
	public void highScoresComeBackInOrderWithOwnMarked() throws Exception
	{
		// The mode 3 table below reads from this local server while it runs.
		HighScoreServer server = new HighScoreServer(80);
		server.start();
		try
		{
			HashMap<String, String> other = new HashMap<String, String>();
			other.put("id", "other-id");
			other.put("name", "Ann");
			other.put("score", "22");
			other.put("score2", "50000");
			// Another player's row goes in first, so the table holds a score besides the player's
			// own.
			HTTPTools.sendPostRequest("http://highscores.example/bball/addscore.php", other);
			// The own row uses level 0's best, 20 points in 41070 ms, and the name from ASettings
			// even though GameManager's is empty.
			ASettings.playerName = "Me";
			GameManager.playerName = "";
			GameManager.bestPoints[0] = 20;
			GameManager.bestTimes[0] = 41070;
			TableLayout table = loadedTable(open(3));
			// Ann's 22 lands in row 1 above the player's 20 in row 2, and times show as seconds
			// with two decimals, so 50000 ms reads 50.00.
			assertEquals(3, table.getChildCount());
			assertEquals("Ann", cell(table, 1, 0));
			assertEquals("22", cell(table, 1, 1));
			assertEquals("50.00", cell(table, 1, 2));
			assertEquals("Me (you)", cell(table, 2, 0));
			assertEquals("41.07", cell(table, 2, 2));
		}
		finally
		{
			server.stop();
		}
		// With the server stopped, the table holds only its first row and an error row.
		ASettings.playerName = "";
		TableLayout table = loadedTable(open(3));
		assertEquals(2, table.getChildCount());
		assertTrue(cell(table, 1, 0).startsWith("Unable to retrieve high scores"));
	}

	@Test
	public void moreGamesOpensViewerAndMarket()
	{
		AText text = open(4);
		TableLayout table = (TableLayout)text.findViewById(R.id.text_table);
		// Idling lets layout run so the widths can be compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(table.getWidth(), ((TableRow)table.getChildAt(0)).getChildAt(0).getWidth());
		((TableRow)table.getChildAt(1)).getChildAt(0).performClick();
		// The click on row 1's first child starts the viewer, and its intent then builds
		// AImageViewer.
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(AImageViewer.class.getName(), viewer.getComponent().getClassName());
		ViewGroup content = (ViewGroup)((ViewGroup)Robolectric.buildActivity(AImageViewer.class, viewer)
				.setup().get().findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(((ImageView)content.getChildAt(0)).getBackground());

		LinearLayout host = (LinearLayout)text.findViewById(R.id.text_host);
		// The download button is the host's last child.
		Button download = (Button)host.getChildAt(host.getChildCount() - 1);
		assertEquals("Download", download.getText().toString());
		// checkActivities(true) makes a start with no matching activity throw, and the screen
		// answers that with an Error dialog.
		shadowOf(app).checkActivities(true);
		download.performClick();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals("Error", shadowOf(error).getTitle().toString());

		error.dismiss();
		ComponentName market = new ComponentName("com.android.vending", "Market");
		// Registering an activity with a VIEW filter for the market scheme and the default
		// category lets the same click resolve and start it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
		download.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=com.bellefen.kolobok", open.getDataString());
		// The error dialog dismissed above is not shown again by a click that succeeds.
		assertFalse(error.isShowing());
	}
}
