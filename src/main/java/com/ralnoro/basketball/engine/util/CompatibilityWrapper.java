/*
 * Static helpers that forward MotionEvent pointer queries and return Build.VERSION.SDK_INT.
 */
package com.ralnoro.basketball.engine.util;

import android.os.Build;
import android.view.MotionEvent;

public class CompatibilityWrapper {

public static int getPointerCount(MotionEvent e) {
	return e.getPointerCount();
}

/**
 * pid is passed on as a pointer index, not a pointer id.
 */
public static float getX(MotionEvent e, int pid) {
	return e.getX(pid);
}

public static float getY(MotionEvent e, int pid) {
	return e.getY(pid);

}

/**
 * Returns the SDK level of the running device.
 */
public static int getSDK_INT() {
	return Build.VERSION.SDK_INT;
}

}
