/*
 * Shows the splash layout, loads the app settings and the challenge client config, and hands its
 * context to SoundManager. It then opens MMain once and closes itself. A background task waits out
 * a short delay before launching MMain, and pausing early launches it at once instead. The
 * mainStarted flag keeps these two paths from starting MMain twice.
 */
package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.sound.SoundManager;
import com.scoreloop.android.coreui.AppConfig;

public class MSplash extends Activity
{
	public boolean mainStarted;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msplash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        mainStarted = false;
        
        AppConfig.getInstance(this);
		AppConfig.initialize();
        
        ASettings.loadSettings(getSharedPreferences("BBallPrefs", 
        		Context.MODE_PRIVATE));
        SoundManager.setContext(this);
        
        // Passes itself as the task parameter, which doInBackground ignores.
        new SplashTask(this).execute(this);
    }
    
    static class SplashTask extends AsyncTask
    {
    	private MSplash splash;
    	
    	SplashTask(MSplash splash)
    	{
    		this.splash = splash;
    	}
    	
    	@Override
        protected Object doInBackground(Object... arg0)
        {
        	return waitSplashDelay();
        }

        protected void onProgressUpdate(Object... progress)
        {
        }
        
        @Override
        protected void onPostExecute(Object result)
        {
        	// Runs on the UI thread and skips the launch if onPause already started MMain.
        	if(!splash.mainStarted)
        	{
        		splash.startActivity(new Intent(splash.getApplicationContext(),
        				MMain.class));
        		splash.mainStarted = true;
        		splash.finish();
        	}
        }
        
        private Long waitSplashDelay()
        {
        	// Sleeps in 500 ms steps until 1100 ms of uptime have passed. The checks after 500 and
        	// 1000 ms still fall short, so the wait ends after about 1500 ms.
        	int delay = 1100;
        	long endTime = SystemClock.uptimeMillis() + delay;
        	
        	while (SystemClock.uptimeMillis() < endTime)
        	{
        		try
        		{
        			int timeSlice = 500;
        			Thread.sleep(timeSlice);
        		}
        		catch (Exception e)
        		{
        		}
        	}
        	
        	publishProgress(100);
        	
        	return null;
        }
    }
    
    @Override
    protected void onPause()
    {
    	// Pausing before the delay ends launches MMain early, and the flag turns the later
    	// onPostExecute into a no-op.
    	if(!mainStarted)
    	{
    		startActivity(new Intent(getApplicationContext(),
    				MMain.class));
    		mainStarted = true;
    		finish();
    	}
    	super.onPause();
    }
}
