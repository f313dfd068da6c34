/*
 * Drives the settings list and the name prompt and checks what reaches the static ASettings fields
 * and the BBallPrefs file. Clicks go to list item positions and to the dialogs they open.
 * Reloading with loadSettings, or opening a new screen, then shows which values were stored. setUp
 * resets the static fields first because they outlive each activity.
 */
package com.ralnoro.basketball.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;


import com.ralnoro.basketball.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings screen and name prompt, with the settings and name rules. */
@RunWith(RobolectricTestRunner.class)
public class ASettingsTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private SharedPreferences prefs;

	@Before
	public void setUp()
	{
		ASettings.soundEnabled = true;
		ASettings.tauntEnabled = true;
		// Values set here before loading show what loadSettings leaves alone: with an empty file,
		// method stays -1.
		ASettings.method = -1;
		ASettings.playerName = "";
		prefs = app.getSharedPreferences("BBallPrefs", 0);
	}

	private void click(ASettings s, int position)
	{
		// Positions count the list's rows from the top, so reordering the preferences moves these
		// clicks. Idling runs the click's posted work before the asserts.
		shadowOf(s.getListView()).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void changesSurviveReopeningAndRestart()
	{
		ActivityController<ASettings> c = Robolectric.buildActivity(ASettings.class).setup();
		ASettings s = c.get();
		click(s, 0);
		// Row 0 turns sound off, and taunts go off with it.
		assertFalse(ASettings.soundEnabled);
		assertFalse(ASettings.tauntEnabled);
		// Row 5 opens a list dialog, and its item 1 sets method 1.
		click(s, 5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ASettings.method);
		click(s, 7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText edit = (EditText)((LinearLayout)shadowOf(dialog).getView()).getChildAt(0);
		// Masking with TYPE_MASK_CLASS compares only the input class and ignores variation and
		// flag bits.
		assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType() & InputType.TYPE_MASK_CLASS);
		edit.setText("Jo Ann!");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The space and the exclamation mark are filtered out of the stored name.
		assertEquals("JoAnn", ASettings.playerName);
		c.pause().stop().destroy();

		// setUp puts the fields back to their starting values, so what loadSettings then yields
		// can only come from the file.
		setUp();
		ASettings.loadSettings(prefs);
		assertFalse(ASettings.soundEnabled);
		assertFalse(ASettings.tauntEnabled);
		assertEquals(1, ASettings.method);
		assertEquals("JoAnn", ASettings.playerName);
		s = Robolectric.buildActivity(ASettings.class).setup().get();
		// A new screen shows the stored values on its own widgets.
		assertFalse(((CheckBoxPreference)s.findPreference("checkbox_sound_preference")).isChecked());
		assertEquals("1", ((ListPreference)s.findPreference("method_preference")).getValue());
	}

	@Test
	public void loadKeepsDefaultsAndSaveRoundTrips()
	{
		ASettings.loadSettings(prefs);
		assertTrue(ASettings.soundEnabled && ASettings.tauntEnabled && ASettings.hintEnabled && ASettings.netEnabled);
		assertFalse(ASettings.vibroEnabled);
		assertEquals(-1, ASettings.method);
		assertEquals(0, ASettings.invertMode + ASettings.texQuality);
		ASettings.vibroEnabled = true;
		ASettings.invertMode = 2;
		ASettings.texQuality = 1;
		ASettings.netEnabled = false;
		ASettings.playerName = "Zed_9";
		// Each field is set away from its default, saved, reset in memory and loaded again, so
		// each assert below covers one key's round trip.
		ASettings.saveSettings(prefs);
		ASettings.vibroEnabled = false;
		ASettings.invertMode = ASettings.texQuality = 0;
		ASettings.netEnabled = true;
		ASettings.playerName = "";
		ASettings.loadSettings(prefs);
		assertTrue(ASettings.vibroEnabled);
		assertEquals(2, ASettings.invertMode);
		assertEquals(1, ASettings.texQuality);
		assertFalse(ASettings.netEnabled);
		assertEquals("Zed_9", ASettings.playerName);
	}

	private ADialog enterName(String text)
	{
		ADialog d = Robolectric.buildActivity(ADialog.class).setup().get();
		EditText edit = (EditText)d.findViewById(R.id.dialog_edit1);
		assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType() & InputType.TYPE_MASK_CLASS);
		edit.setText(text);
		// The yes button submits the name; an acceptable name also finishes the prompt.
		d.findViewById(R.id.dialog_yes).performClick();
		return d;
	}

	@Test
	public void namePromptFiltersAndRefusesEmpty()
	{
		// Spaces and punctuation alone filter down to an empty name, which is refused: the prompt
		// stays open and nothing is stored.
		ADialog d = enterName(" !? .");
		assertFalse(d.isFinishing());
		assertEquals("", ASettings.playerName);
		assertNull(prefs.getString("dialog_name_preference", null));
		// Letters, digits and the underscore are kept, while the space, hyphen, accented letter
		// and exclamation mark are dropped.
		d = enterName("Jo Ann-é_1!");
		assertTrue(d.isFinishing());
		assertEquals("JoAnn_1", ASettings.playerName);
		assertEquals("JoAnn_1", prefs.getString("dialog_name_preference", null));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(AText.class.getName(), next.getComponent().getClassName());
		// Once a name is accepted, the prompt opens AText in mode 3, the high-score table.
		assertEquals(3, next.getIntExtra("mode", 0));
	}
}
