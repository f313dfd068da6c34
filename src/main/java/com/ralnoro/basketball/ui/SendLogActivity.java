/*
 * Builds a plain-text report in onCreate and offers it through the system chooser before
 * finishing. The report holds four lines of DeviceProperty values, a blank line, and then each
 * line that logcat prints.
 */
package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.util.DeviceProperty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Gathers the device properties and the app's log, hands them to a send intent and closes.
 */
public class SendLogActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        StringBuilder info = new StringBuilder();
        info.append("Model: " + DeviceProperty.model + ", SDK " + DeviceProperty.sdkVersion + "\n");
        info.append("Screen: " + DeviceProperty.screenWidth + "x" + DeviceProperty.screenHeight 
        		+ ", d:" + DeviceProperty.density + "\n");
        info.append("Bogomips: " + DeviceProperty.bogomips + ", freq: " + DeviceProperty.minFreq 
        		+ "-" + DeviceProperty.maxFreq + ", highend: " + DeviceProperty.highEnd + "\n");
        info.append("Qwerty: " + DeviceProperty.hasKeyboard + ", trackball: " 
        		+ DeviceProperty.hasTrackball + ", dpad: " + DeviceProperty.hasDpad + "\n\n");
        
        // The log is whatever logcat holds for this app; without logcat the error is sent instead.
        try
        {
        	// The -d option makes logcat print what it holds and exit, so the read loop ends at
        	// end of stream instead of waiting for new lines. The -v time option puts a timestamp
        	// on each line.
        	Process p = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "time"});
        	BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
        	String line;
        	while ((line = br.readLine()) != null)
        		info.append(line + "\n");
        	br.close();
        }
        catch (IOException e)
        {
        	// This also catches a failure partway through reading, so the report can hold part of
        	// the log followed by this line.
        	info.append("Log unavailable: " + e + "\n");
        }
        
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_full) + " debug info");
        send.putExtra(Intent.EXTRA_TEXT, info.toString());
        startActivity(Intent.createChooser(send, "Send debug info"));
        // Finishing right after starting the chooser leaves no empty screen behind it. The report
        // travels in the intent, not in this activity.
        finish();
    }
}
