/*
 * Robolectric tests for the online home screen, the leaderboard and the profile tabs, all run
 * against the in-process Server that OnlineTestBase resets. The home test seeds GameManager's best
 * points and times and checks that the home screen lists them and that a leaderboard then shows
 * them. The leaderboard test sends scores for many logins to check ranking, paging, highlighting,
 * the mode filter, the buddies segment and "Add as Friend". The profile tests change the login,
 * handle a taken name and a cancelled request, add and delete a buddy, and try a social provider
 * connect. Server responses take effect only after idle() drains the main looper.
 */
package com.scoreloop.android.coreui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.game.GameManager;
import com.scoreloop.client.android.core.controller.RequestCancelledException;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Online home, leaderboards, profile. */
public class OnlineScreensTest extends OnlineTestBase {

	@Test
	public void homeSubmitsTheRecordsAndListsThem() {
		AppConfig.initialize();
		// Index i of both arrays is mode i; the home entry shows the four point counts joined by
		// slashes.
		System.arraycopy(new int[] {12, 30, 0, 7}, 0, GameManager.bestPoints, 0, 4);
		System.arraycopy(new int[] {41000, 12000, 0, 55000}, 0, GameManager.bestTimes, 0, 4);
		final MainActivity home = start(MainActivity.class, null);

		assertEquals("Your scores: 12/30/0/7", ((MenuEntry) home.listView.getItemAtPosition(0)).getDescription());
		// Building the home screen leaves the session signed in.
		assertTrue(Session.getCurrentSession().isAuthenticated());
		// Mode 1 went up clamped: 25 points in 30 s.
		final Intent highscores = clickAndNext(home, 0);
		final HighscoresActivity board = start(HighscoresActivity.class, highscores);
		board.findViewById(R.id.button_mode).performClick();
		// Item 1 of the mode picker is mode 1. Its time is shown through formatTime, so 30000 ms
		// reads "30.00".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals("25 pts in 30.00 s", text(row(board.listView, 0), R.id.result));
		assertEquals(ProfileActivity.class.getName(), clickAndNext(home, 1).getComponent().getClassName());
	}

	/**
	 * Clicks a home list entry and returns the intent it started.
	 */
	private static Intent clickAndNext(MainActivity home, int position) {
		click(home.listView, position);
		return next(home);
	}

	@Test
	public void leaderboardRanksHighlightsFiltersAndPages() {
		// Login p_i scores 26 - i points in mode 0, so p1 has 25 and p22 has 4, and each holds
		// rank i. "ann" then enters with 3 points, rank 23. In mode 2 both logins have 9 points,
		// and "ann" comes first with the shorter time.
		for (int i = 1; i <= 22; i++) {
			score("p" + i, 0, 26 - i, 40000);
		}
		score("bob", 2, 9, 50000);
		score("ann", 2, 9, 45000);
		score("ann", 0, 3, 40000);
		final HighscoresActivity board = start(HighscoresActivity.class, null);
		final ListView list = board.listView;
		// The colour that marks the signed-in user's own row.
		final int highlight = board.getResources().getColor(R.color.sl_color_sl);

		// ann is 23rd: her range starts at rank 13, after the top and previous rows.
		assertEquals(2 + 11, list.getCount());
		assertEquals("13.", text(row(list, 2), R.id.rank));
		assertEquals("ann", text(row(list, 12), R.id.login));
		assertEquals(highlight, ((TextView) row(list, 12).findViewById(R.id.login)).getCurrentTextColor());
		assertTrue(highlight != ((TextView) row(list, 11).findViewById(R.id.login)).getCurrentTextColor());
		// myScoreView shows the user's own rank apart from the list.
		assertEquals("23.", text(board.myScoreView, R.id.rank));

		// "previous" loads ranks 1 to 20 followed by a next row at index 20, 21 rows in all.
		// "next" then shows rank 21 after the top and previous rows.
		click(list, 1); // previous
		idle();
		assertEquals(20 + 1, list.getCount());
		assertEquals("p1", text(row(list, 0), R.id.login));
		click(list, 20); // next
		idle();
		assertEquals("21.", text(row(list, 2), R.id.rank));

		// Another player's row offers "Add as Friend", which the profile's add tab carries out.
		click(list, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		start(ProfileActivity.class, next(board));
		assertEquals("p21", Session.getCurrentSession().getUser().getBuddyUsers().get(0).getLogin());

		// Item 2 of the mode picker is mode 2, shown as "Hard"; only the two mode-2 scores remain.
		board.findViewById(R.id.button_mode).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		assertEquals("Hard", board.modeText.getText().toString());
		assertEquals(2, list.getCount());
		assertEquals("ann", text(row(list, 0), R.id.login));
		assertEquals("bob", text(row(list, 1), R.id.login));

		// The buddies list holds ann alone until bob is her buddy.
		((ViewGroup) board.findViewById(R.id.search_list_segments)).getChildAt(3).performClick();
		idle();
		// Clicking the user's own row opens the profile.
		assertEquals(1, list.getCount());
		click(list, 0);
		assertEquals(ProfileActivity.class.getName(), next(board).getComponent().getClassName());
	}

	@Test
	public void profileChangesAccountAndAddsAndDeletesABuddy() {
		// Sending a score creates the login "bob", which makes that name taken for the rename
		// below.
		score("bob", 0, 5, 40000);
		Server.signIn("ann");
		// Extras without a buddy open the account tab.
		final ProfileActivity profile = start(ProfileActivity.class, new Intent().putExtra("mode", 0));
		final AccountActivity account = (AccountActivity) profile.getLocalActivityManager().getCurrentActivity();
		// The login is trimmed: " annie " is stored as "annie".
		account.loginEdit.setText(" annie ");
		account.emailEdit.setText("ann@example.org");
		account.findViewById(R.id.button_update).performClick();
		idle();
		assertEquals("annie", Session.getCurrentSession().getUser().getLogin());
		assertEquals("annie", ((TextView) profile.findViewById(R.id.login_text)).getText().toString());

		account.loginEdit.setText("bob");
		account.findViewById(R.id.button_update).performClick();
		idle();
		assertEquals(profile.getString(R.string.error_message_name_already_taken),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		// After the "name taken" error, the field goes back to the current login and the button is
		// enabled again.
		assertEquals("annie", account.loginEdit.getText().toString());
		assertTrue(account.findViewById(R.id.button_update).isEnabled());

		// A request that fails gives the controls back, and a cancelled one says so.
		account.findViewById(R.id.button_update).performClick();
		// Calls the observer's failure method directly with a cancellation, without waiting for a
		// server reply, and uses the account's controller.
		new AccountObserver(account).requestControllerDidFail(account.controller, new RequestCancelledException());
		assertTrue(account.findViewById(R.id.button_update).isEnabled());
		assertEquals(profile.getString(R.string.error_message_request_cancelled),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		idle();

		((ViewGroup) profile.findViewById(R.id.segmented_view)).getChildAt(1).performClick();
		idle();
		final BuddiesActivity buddies = (BuddiesActivity) profile.getLocalActivityManager().getCurrentActivity();
		assertEquals(0, buddies.buddyList.getCount());
		buddies.findViewById(R.id.button_add).performClick();
		final BuddiesAddActivity add = (BuddiesAddActivity) profile.getLocalActivityManager().getCurrentActivity();
		// Item 3 of the add screen opens a LoginDialog for adding a buddy by login.
		click((ListView) add.findViewById(R.id.list_view), 3);
		final LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_login)).setText("bob");
		((Button) dialog.findViewById(R.id.button_ok)).performClick();
		idle();

		final BuddiesActivity back = (BuddiesActivity) profile.getLocalActivityManager().getCurrentActivity();
		assertEquals(1, back.buddyList.getCount());
		assertEquals("bob", text(row(back.buddyList, 0), R.id.login));
		// A long press on the first buddy opens a dialog whose item 0 deletes it from both the
		// list and the session user's buddies.
		back.buddyList.getOnItemLongClickListener().onItemLongClick(back.buddyList, null, 0, 0);
		final AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(delete).clickOnItem(0);
		idle();
		assertEquals(0, back.buddyList.getCount());
		assertEquals(0, Session.getCurrentSession().getUser().getBuddyUsers().size());
	}

	@Test
	public void socialProviderConnectEndsAsCancelled() {
		Server.signIn("ann");
		final ProfileActivity profile = start(ProfileActivity.class, null);
		// Tab 2 is the add screen. Its item 0, a social provider, ends in the user-cancel message
		// here.
		profile.showTab(2);
		final BuddiesAddActivity add = (BuddiesAddActivity) profile.getLocalActivityManager().getCurrentActivity();
		click((ListView) add.findViewById(R.id.list_view), 0);
		idle();
		assertEquals(profile.getString(R.string.sl_error_message_user_cancel),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
	}
}
