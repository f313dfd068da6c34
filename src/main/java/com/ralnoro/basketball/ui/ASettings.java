/*
 * Keeps the game's settings in public static fields that other classes read, and shows them on a
 * preference screen. loadSettings fills the statics from a SharedPreferences, and onCreate pushes
 * the statics into the screen's widgets. While the screen is resumed, onSharedPreferenceChanged
 * copies each edited key back into its static. onStop writes every saved static to "BBallPrefs".
 * The key strings are repeated in onCreate, the change handler, loadSettings and saveSettings, so
 * renaming a key means changing all of them. List settings are stored as numeric strings and
 * parsed back with Integer.parseInt.
 */
package com.ralnoro.basketball.ui;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.sound.SoundManager;
import com.ralnoro.basketball.game.GameManager;

public class ASettings extends PreferenceActivity implements OnSharedPreferenceChangeListener
{
	public static boolean soundEnabled = true;
	public static boolean tauntEnabled = true;
	public static int invertMode = 0;
	public static boolean vibroEnabled = false;
	/**
	 * An empty name keeps scores from being submitted; AText checks its length before posting and
	 * before asking the player to enter a name.
	 */
	public static String playerName = "";
	/**
	 * The -1 default matches the "-1" fallback used when the method setting is read from
	 * preferences.
	 */
	public static int method = -1;
	public static int texQuality = 0;
	/**
	 * The hint flag is loaded and saved with the others but has no widget on this screen.
	 */
	public static boolean hintEnabled = true;
	public static boolean netEnabled = true;
	public static int lightingMode = 0;
	public static boolean towerMode = false;

	/**
	 * The widgets are kept as fields so the change listener can update them later, which it does
	 * for the taunt checkbox.
	 */
	private CheckBoxPreference soundPreference;
	private CheckBoxPreference tauntPreference;
	private CheckBoxPreference vibroPreference;
	private ListPreference invertPreference;
	private ListPreference methodPreference;
	private ListPreference texPreference;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        // The preferences must be added from XML before findPreference; each key below has to
        // exist there, or the lookup returns null and the next call fails.
        this.addPreferencesFromResource( R.xml.prefs );
        
    	soundPreference = (CheckBoxPreference)getPreferenceScreen().findPreference( "checkbox_sound_preference" );
    	// setChecked also stores the value, so the screen's preference store is aligned with the
    	// statics; the listener is not registered until onResume, so these writes do not reach
    	// onSharedPreferenceChanged.
    	soundPreference.setChecked( soundEnabled );
    	
    	vibroPreference = (CheckBoxPreference)getPreferenceScreen().findPreference( "checkbox_vibro_preference" );
    	vibroPreference.setChecked( vibroEnabled );
    	
    	tauntPreference = (CheckBoxPreference)getPreferenceScreen().findPreference( "checkbox_taunt_preference" );
    	tauntPreference.setChecked( tauntEnabled );
    	
    	CheckBoxPreference netPreference = (CheckBoxPreference)getPreferenceScreen().findPreference( "net" );
    	netPreference.setChecked( netEnabled );
    	
    	invertPreference = (ListPreference)getPreferenceScreen().findPreference( "invert_preference" );
    	// List values are strings, so the int is turned into text first, for example invertMode 1
    	// becomes "1".
    	invertPreference.setValue( "" + invertMode );
    	
    	methodPreference = (ListPreference)getPreferenceScreen().findPreference( "method_preference" );
    	methodPreference.setValue( "" + method );
    	
    	texPreference = (ListPreference)getPreferenceScreen().findPreference( "tex_preference" );
    	texPreference.setValue( "" + texQuality );
    }

    @Override
    protected void onResume() {
        super.onResume();

    	    // The listener is attached only between onResume and onPause, so changes reach the
    	    // statics only while this screen is in front.
    	    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener( this );
        }

	@Override
	protected void onPause() {
	    super.onPause();
	    
	    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener( this );
	}

	
    public void onSharedPreferenceChanged( SharedPreferences prefs, String key )
    {
    	// Each key has its own test, and a call matches at most one of them because the key
    	// strings all differ.
    	if( key.equals( "checkbox_sound_preference" ) )
    	{
    		// The true default matches the one loadSettings uses for the same key.
    		soundEnabled = prefs.getBoolean( "checkbox_sound_preference", true );
    		if( soundEnabled ) {
    			tauntPreference.setEnabled( true );
    		} else {
    			// Taunts need sound, so they are switched off with it
    			tauntEnabled = false;
    			// Disabling and unchecking the taunt box stores false, which fires this listener
    			// again for the taunt key and reads false back into tauntEnabled.
    			tauntPreference.setEnabled( false );
    			tauntPreference.setChecked( false );
    			SoundManager.stopMusic();
    		}
    	}
    	
    	if( key.equals( "checkbox_vibro_preference" ) ) 
    	{
    		vibroEnabled = prefs.getBoolean( "checkbox_vibro_preference", false );
    		if( vibroEnabled ) {
    			// Vibrates once as feedback only when vibration is switched on.
    			MMain.vibrate( this );
    		}
    	}
    	
    	if( key.equals( "method_preference" ) ) 
    	{
    		// Integer.parseInt throws on text that is not an integer, so every list entry value in
    		// the XML must be an integer string.
    		method = Integer.parseInt( prefs.getString( "method_preference", "-1" ) );
    	}
    	
    	if( key.equals( "tex_preference" ) ) 
    	{
    		texQuality = Integer.parseInt( prefs.getString( "tex_preference", "0" ) );
    		// The warning text ties value 2 to high-quality textures; other values are accepted
    		// without a message.
    		if( texQuality == 2 ) {
    			Toast.makeText( this.getApplicationContext(), "HQ textures may seriously impact performance on some devices. If anything goes wrong, revert this setting to Normal.", Toast.LENGTH_LONG ).show();
    		}
    	}
    	
    	if( key.equals( "checkbox_taunt_preference" ) ) 
    	{
    		tauntEnabled = prefs.getBoolean( "checkbox_taunt_preference", true );
    	}
    	
    	if( key.equals( "net" ) ) {
    		netEnabled = prefs.getBoolean( "net", true );
    	}
    	
    	if( key.equals( "invert_preference" ) ) 
    	{
    		invertMode = Integer.parseInt( prefs.getString( "invert_preference", "0" ) );
    	}
    	
    	if( key.equals( "dialog_name_preference" ) )
    	{
    		// A name change only triggers GameManager.save(); playerName itself is refreshed from
    		// preferences by loadSettings.
    		GameManager.save();
    	}
    }

    /**
     * With null preferences every static keeps its current value. Otherwise each default equals
     * the matching field's initial value, so a fresh install ends up with the same settings either
     * way.
     */
    public static void loadSettings( SharedPreferences prefs )
    {
    	if( prefs != null )
    	{
        	soundEnabled = prefs.getBoolean( "checkbox_sound_preference", true );
        	vibroEnabled = prefs.getBoolean( "checkbox_vibro_preference", false );
        	tauntEnabled = prefs.getBoolean( "checkbox_taunt_preference", true );
        	
        	invertMode = Integer.parseInt( prefs.getString( "invert_preference", "0" ) );
    		method = Integer.parseInt( prefs.getString( "method_preference", "-1" ) );
    		texQuality = Integer.parseInt( prefs.getString( "tex_preference", "0" ) );
    		
    		playerName = prefs.getString( "dialog_name_preference", "" );
    		hintEnabled = prefs.getBoolean( "hint", true );
    		netEnabled = prefs.getBoolean( "net", true );
    	}
    }
    
    /**
     * prefs must be non-null. commit writes synchronously on the calling thread, so all nine keys
     * are stored together before this returns.
     */
    public static void saveSettings( SharedPreferences prefs )
    {
    	Editor editor = prefs.edit();
    	
    	editor.putBoolean( "checkbox_sound_preference", soundEnabled );
    	editor.putBoolean( "checkbox_vibro_preference", vibroEnabled );
    	editor.putBoolean( "checkbox_taunt_preference", tauntEnabled );
    	editor.putString( "invert_preference", "" + invertMode );
    	editor.putString( "dialog_name_preference", playerName );
    	editor.putString( "method_preference", "" + method );
    	editor.putString( "tex_preference", "" + texQuality );
    	editor.putBoolean( "hint", hintEnabled );
    	editor.putBoolean( "net", netEnabled );
    	editor.commit();
    }
     
     @Override
     public void onStart() 
     {
     	super.onStart();
 		 // The analytics session opened here is closed in onStop, so the two calls stay paired for
 		 // each visible period.
 		 FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
     	
     }
     
     @Override
     public void onStop() {
    	 // Saving on every stop writes the values edited on this screen, together with the
    	 // unedited ones, to "BBallPrefs" each time the screen is left.
    	 saveSettings( getSharedPreferences( "BBallPrefs", MODE_PRIVATE ) );

 		 FlurryAgent.onEndSession(this);
    	 
    	 super.onStop();
     	
     }
}
