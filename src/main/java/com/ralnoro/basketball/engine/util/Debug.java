/*
 * Static logging and timing helpers under the "Engine" log tag. startTimer sets a base time that
 * debugTimer measures from. debugInterval measures from the previous interval mark and then moves
 * that mark. Two independent frame counters, indexed 0 and 1, collect durations through
 * registerFrame. init should run first so that their update clocks start at the current time.
 * getFpsString and getFrameTimeInt turn the sums into a reading from time to time and then reset
 * them.
 */
package com.ralnoro.basketball.engine.util;

import android.os.SystemClock;
import android.util.Log;

public class Debug {

public static final boolean SOUND = false;
public static final boolean LOG_DETAILED = true;

private static boolean _timingStarted;
private static long startTime = 0;
private static long lastInterval = 0;

/**
 * Holds the time of the last reading for each index. getFpsString and getFrameTimeInt share it,
 * and they also share the sums, so calling both on one index makes each reset the other's data.
 */
private static long[] mLastFrameUpdate = new long[2];

private static String[] mFpsString = new String[] {"",""};
private static int[] mFpsInt = new int[2];
private static int[] frameCount = new int[2];
private static int[] frameDuration = new int[2];

public static void print(String msg) {
	Log.v("Engine", msg);
}

public static void startTimer() {
	startTime = SystemClock.elapsedRealtime();
	lastInterval = startTime;
}

public static void debugTimer(String message) {
	final long endTime = SystemClock.elapsedRealtime();
	final long timeTaken = endTime - startTime;
	print( message + " took " + timeTaken + "ms");
}

public static void debugTimer() {
	final long endTime = SystemClock.elapsedRealtime();
	final long timeTaken = endTime - startTime;
	print( "Took " + timeTaken + "ms");
}

public static void debugInterval(String message) {
	final long endTime = SystemClock.elapsedRealtime();
	final long timeTaken = endTime - lastInterval;
	print( message + " interval took " + timeTaken + "ms");
	// Reads the clock again after logging, so the time spent printing is not counted in the next
	// interval.
	lastInterval = SystemClock.elapsedRealtime();
}

public static void debugInterval() {
	final long endTime = SystemClock.elapsedRealtime();
	final long timeTaken = endTime - lastInterval;
	print( "Interval took " + timeTaken + "ms");
	lastInterval = SystemClock.elapsedRealtime();
}

public static void warning(String warning) {
		Log.w("Engine", "WARNING : " + warning);
		final Exception e = new Exception("WARNING : " + warning);
		e.printStackTrace();
}

public static void init() {
	mLastFrameUpdate[0] = SystemClock.elapsedRealtime();
	mLastFrameUpdate[1] = SystemClock.elapsedRealtime();
}

/**
 * idx must be 0 or 1, the size of the counter arrays.
 */
public static void registerFrame(long lastFrameDuration, int idx) {
	frameCount[idx]++;
	frameDuration[idx] += lastFrameDuration;
}

public static String getFpsString(int idx) {
		// Refreshes only after more than 500 ms and when some duration has been recorded;
		// otherwise it returns the last string, which is "" at first. Example: 30 frames totalling
		// 1000 ms gives "FPS: 30", using integer division.
		if(SystemClock.elapsedRealtime() - mLastFrameUpdate[idx] > 500 && frameDuration[idx] != 0) {
			mFpsString[idx] = "FPS: " + (int)(frameCount[idx] * 1000 / frameDuration[idx]);
			mLastFrameUpdate[idx] = SystemClock.elapsedRealtime();
			frameCount[idx] = 0;
			frameDuration[idx] = 0;
		}
		return mFpsString[idx];
}

public static int getFrameTimeInt(int idx) {
	// Refreshes after more than 300 ms. Example: 1000 ms over 30 frames gives 33, the average ms
	// per frame rounded down by integer division.
	if(SystemClock.elapsedRealtime() - mLastFrameUpdate[idx] > 300 && frameDuration[idx] != 0) {
		mFpsInt[idx] = (int)(frameDuration[idx] / frameCount[idx]);
		mLastFrameUpdate[idx] = SystemClock.elapsedRealtime();
		frameCount[idx] = 0;
		frameDuration[idx] = 0;
	}
	return mFpsInt[idx];
}

public static void printPools() {
}

/**
 * Logs only the frame right after a getStackTrace frame, using its class name as the tag and its
 * method name as the message.
 */
public static void trace(StackTraceElement[] e) {
	boolean doNext = false;
	for (StackTraceElement s : e) {
		if (doNext) {
			Log.w(s.getClassName(), s.getMethodName());
			break;
		}
		// Set from the current frame, so the next iteration logs the frame that follows the match.
		doNext = s.getMethodName().equals("getStackTrace");
	}
}

public static void trace() {
	final Exception e =  new Exception();
	e.printStackTrace();
}

}
