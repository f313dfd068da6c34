/*
 * Gathers device facts into static fields for other code to read. initialize sets screen size,
 * density, model, SDK level and input hardware right away. It then starts a thread that lists
 * installed packages, reads bogomips and CPU frequency limits from system files, decides highEnd,
 * and sends everything as one FlurryAgent event. Fields the thread writes keep their defaults
 * until it finishes, so mInstalledPackages stays null until then.
 */
package com.ralnoro.basketball.engine.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceProperty {
	private static final String TAG = DeviceProperty.class.getSimpleName();

	public static int screenHeight;
	public static int screenWidth;
	public static boolean hasKeyboard;
	/**
	 * This is set true by a fast-model match or by the CPU test, and nothing in the shown code
	 * sets it back to false.
	 */
	public static boolean highEnd;
	public static boolean hasTrackball;
	public static boolean hasDpad;
	
	public static String model = "";
	public static float density = 1f;
	/**
	 * A value of -1 means the figure was not read.
	 */
	public static int bogomips = -1;
	public static int maxFreq = -1;
	public static int minFreq = -1;
	public static int sdkVersion = -1;
	public static boolean lightingSupported;
	
	/**
	 * Installed packages, filled by the background part of initialize(); null until then.
	 */
	public static volatile ArrayList<PInfo> mInstalledPackages;
	
	public static class PInfo {
		public String pname;
	}
	
	private static String[] slowModels = new String[] {"HTC Dream", "T-Mobile G1", "Era G1", "HTC Magic", "HTC Sapphire", "T-Mobile myTouch 3G", "Docomo HT-03A"};
	private static String[] fastModels = new String[] {"Nexus One", "HTC Desire", "Milestone", "X10i", "HTC EVO 4G", "ADR6300"};
	
	public static void initialize(final Context context) {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		density = context.getResources().getDisplayMetrics().density;
		
		if (Build.MODEL != null)
			model = Build.MODEL;
		// Build.VERSION.SDK is a string, so it is parsed to get the API level.
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		
		Configuration conf = context.getResources().getConfiguration();
		hasKeyboard = (conf.keyboard == Configuration.KEYBOARD_QWERTY);
		hasTrackball = (conf.navigation == Configuration.NAVIGATION_TRACKBALL);
		hasDpad = (conf.navigation == Configuration.NAVIGATION_DPAD);
		
		for (int i = 0; i < slowModels.length; i++) {
			model.equals(slowModels[i]);
		}

		// An exact model-name match marks the device high end before the background probe runs.
		for (int i = 0; i < fastModels.length; i++) {
			if (model.equals(fastModels[i]))
				highEnd = true;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<PInfo> packages = new ArrayList<PInfo>();
				for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
					PInfo p = new PInfo();
					p.pname = info.packageName;
					packages.add(p);
				}
				// The list is assigned only once it is complete, so readers see either null or the
				// full list.
				mInstalledPackages = packages;
				
				// Any exception here, such as a missing file or a line that won't parse, skips the
				// remaining reads and leaves those fields at -1.
				try {
					Process p = Runtime.getRuntime().exec("cat /proc/cpuinfo");
					BufferedReader bfread = new BufferedReader(new InputStreamReader(p.getInputStream()));
					String line = null;
					
					while ((line=bfread.readLine()) != null) {
						if (line.toLowerCase().contains("bogomips")) {
							// The number runs from after the last ": " up to, but not including,
							// the last character. For example "BogoMIPS : 998.40" gives "998.4",
							// which truncates to 998. Only the first matching line is used.
							int start = line.lastIndexOf(": ")+2;
							int end = line.length()-1;
							bogomips = (int)Double.parseDouble(line.substring(start, end));
							
							break;
						}
					}
	
					p.waitFor();
					bfread.close();
					
					p = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
					bfread = new BufferedReader(new InputStreamReader(p.getInputStream()));
					
					if ((line=bfread.readLine())!=null) {
						// The file holds kHz, and dividing by 1024 gives roughly MHz, e.g. 998400
						// becomes 975.
						maxFreq = Integer.parseInt(line) / 1024;
					}
					
					p.waitFor();
					bfread.close();
	
					p = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
					bfread = new BufferedReader(new InputStreamReader(p.getInputStream()));
					if ((line=bfread.readLine())!=null) {
						minFreq = Integer.parseInt(line) / 1024;
					}
					
					p.waitFor();
					bfread.close();
					
					p = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
					bfread=new BufferedReader(new InputStreamReader(p.getInputStream()));
					if((line=bfread.readLine())!=null) {
						Integer.parseInt(line);
					}
					p.waitFor();
					bfread.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// crappy heuristics for checking devices
				if ((bogomips > 500 && maxFreq > 600) ||
					(bogomips > 600) ||
					(maxFreq >= 800)) {
					// This is reached with, for example, bogomips 550 and maxFreq 700, or with
					// maxFreq 800 alone. When both probes failed, the fallback below checks screen
					// size instead, e.g. 480+800 exceeds 1000.
					highEnd = true;
				} else if (bogomips < 0 && maxFreq < 0) {
					// No info to be had, let's use something basic
					highEnd |= (DeviceProperty.screenHeight + DeviceProperty.screenWidth > 1000);
				}

				// Every value is sent as a string, and soft_rend is always "false".
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("model", model);
				System.out.println(sdkVersion+"");
				hm.put("screen", screenWidth + "x" + screenHeight + ", d:" + density);
				hm.put("qwerty", hasKeyboard + "");
				hm.put("trackball", hasTrackball + "");
				hm.put("dpad", hasDpad + "");
				hm.put("bogomips", bogomips + "");
				hm.put("freqmin", minFreq + "");
				hm.put("freqmax", maxFreq + "");
				hm.put("soft_rend", false + "");
				hm.put("highend", highEnd + "");

				FlurryAgent.onEvent("Device info", hm);
	
			}
		}).start();
	}
}
