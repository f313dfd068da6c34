/*
 * addElapsed counts its calls and adds each elapsed value to a running total held in shared static
 * fields.
 */
package com.ralnoro.basketball.engine.util;

public class DebugUtils {
	private static int callCount = 0;
	private static int totalTime = 0;
	public static void mark() {
		long mill = System.currentTimeMillis();
	}
	
	public static void addElapsed (long elapsed) {
		callCount++;
		totalTime += elapsed;
	}
}
