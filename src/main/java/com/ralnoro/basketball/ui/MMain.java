/*
 * Main menu activity. onCreate sets up a full-screen window, the shared device and record state,
 * and a set of buttons that all route to onClick, which opens one screen per button id. The text
 * screens get their mode number through startText. onStart and onStop bracket an analytics
 * session.
 */
package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.util.DefaultExceptionHandler;
import com.ralnoro.basketball.engine.util.DeviceProperty;
import com.ralnoro.basketball.game.GameManager;
import com.scoreloop.android.coreui.MainActivity;
import com.scoreloop.android.coreui.Online;

/**
 * Main menu. It readies the device properties, the crash handler and the saved records, then
 * opens each top-level screen from its button.
 */
public class MMain extends Activity implements View.OnClickListener
{
	/**
	 * Every id here must exist in the mmain layout: onCreate looks each one up and uses it without
	 * a null check, and onClick routes by the same ids.
	 */
	private static final int[] buttons = new int[] {R.id.m_play, R.id.m_challenges,
			R.id.m_online, R.id.m_highscores, R.id.m_settings, R.id.m_help, R.id.m_about,
			R.id.m_moregames};
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The no-title feature has to be requested before setContentView, because Android rejects
        // a feature request once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mmain);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        DeviceProperty.initialize(this);
        // Wrapped once, so a recreated menu does not report a crash twice.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultExceptionHandler))
        	Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
        			Thread.getDefaultUncaughtExceptionHandler()));
        // The records are needed by MPlay and the high-score table.
        GameManager.setContext(getApplicationContext());
        GameManager.load();
        
        // One typeface is loaded from the assets and shared by all eight buttons.
        Typeface typeface = Typeface.createFromAsset(getAssets(), 
        		"fonts/PublicEnemyNF.ttf");
        for (int id : buttons)
        {
        	Button button = (Button)findViewById(id);
        	button.setOnClickListener(this);
        	button.setTypeface(typeface);
        }
    }
    
    @Override
    public void onClick(View v) 
    {
    	// Ids not in the switch, including any other view sharing this listener, fall through and
    	// do nothing.
    	switch(v.getId())
		{
			case R.id.m_play:
				startActivity(new Intent(this, MPlay.class));
				break;
			case R.id.m_challenges:
				startActivity(new Intent(this, Online.class));
				break;
			case R.id.m_online:
				startActivity(new Intent(this, MainActivity.class));
				break;
			case R.id.m_highscores:
				// The table ranks players by name, so ADialog asks for one first.
				if (ASettings.playerName.length() == 0)
					startActivity(new Intent(this, ADialog.class));
				else
					startText(3);
				break;
			case R.id.m_settings:
				startActivity(new Intent(this, ASettings.class));
				break;
			case R.id.m_help:
				startText(0);
				break;
			case R.id.m_about:
				startText(1);
				break;
			case R.id.m_moregames:
				startText(4);
				break;
		}
    }
    
    /**
     * Opens AText with the number in the "mode" extra. This menu passes 0 for help, 1 for about, 3
     * for high scores and 4 for more games.
     */
    private void startText(int mode)
    {
    	Intent i = new Intent(this, AText.class);
    	i.putExtra("mode", mode);
    	startActivity(i);
    }
    
    /**
     * Vibrates for 50 ms when enabled in settings.
     */
    public static void vibrate(Context context)
    {
    	// The flag is read on each call, so a change in settings applies to the next vibration.
    	if (ASettings.vibroEnabled)
    	{
    		Vibrator vibrator = (Vibrator)context.getSystemService(
    				Context.VIBRATOR_SERVICE);
    		vibrator.vibrate(50);
    	}
    }
    
    @Override
	public void onStart() 
	{
		super.onStart();
		// The session starts in onStart and ends in onStop, so it spans the time the menu is
		// visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
    
    @Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
