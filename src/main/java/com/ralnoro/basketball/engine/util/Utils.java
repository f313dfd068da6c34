/*
 * Static numeric, formatting, byte and package-version helpers.
 */
package com.ralnoro.basketball.engine.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utils {

/**
 * Subtracts 1, copies the highest set bit into every lower bit, then adds 1. For example, 5
 * becomes 4, then 7 (binary 111), then 8. An exact power is unchanged: 8 becomes 7 and then 8
 * again.
 */
public static int roundUpPower2(int x) {
	x = x - 1;
    x = x | (x >> 1);
    x = x | (x >> 2);
    x = x | (x >> 4);
    x = x | (x >> 8);
    x = x | (x >> 16);
    return x + 1;
}

/**
 * Truncates first, so 5.7 is handled as 5 and gives 8.
 */
public static int roundUpPower2(float value) {
	int x = ((int)value) - 1;
    x = x | (x >> 1);
    x = x | (x >> 2);
    x = x | (x >> 4);
    x = x | (x >> 8);
    x = x | (x >> 16);
    return x + 1;
}

public static boolean isPowerOfTwo(int n) {
    return (n != 0) && ((n & (n - 1)) == 0);
}

public static boolean isPowerOfTwo(float value) {
	// The first test rejects fractional values, since 4.5 % 4 is 0.5. For values below 1 the
	// remainder is NaN, which compares false.
	return (value % ((int)value) == 0) && (((int)value) != 0) && ((((int)value) & (((int)value) - 1)) == 0);
}

/**
 * Builds the format "%02d". Example: 3725000 ms is 3725 s, giving "01:02:05"; hours are not
 * wrapped.
 */
public static String millisToHms(long elapsedTime) {
	final String format = String.format("%%0%dd", 2);  
	long elapsedSeconds = elapsedTime / 1000;  
	final String seconds = String.format(format, elapsedSeconds % 60);  
	final String minutes = String.format(format, (elapsedSeconds % 3600) / 60);  
	final String hours = String.format(format, elapsedSeconds / 3600);  
	final String time =  hours + ":" + minutes + ":" + seconds;  
	return time;
}

public static float toDip(float px) {
	return DeviceProperty.density * px;
}

public static String getSoftwareVersion(Context c){
	String version;
	try {
		PackageInfo info=c.getPackageManager().getPackageInfo(c.getPackageName(),0);
		version=info.versionName;
	} catch (PackageManager.NameNotFoundException e) {
		// Falls back to " - ", or to 0 in the method below, when the package lookup fails.
		version = " - ";
		e.printStackTrace();
	}
	return version;
}

public static int getSoftwareVersionCode(Context c){
	int version;
	try {
		PackageInfo info=c.getPackageManager().getPackageInfo(c.getPackageName(),0);
		version=info.versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		version = 0;
		e.printStackTrace();
	}
	return version;
}




/**
 * Reads four bytes big-endian starting at offset, so b must hold offset+4 bytes. Example:
 * {0,0,1,2} gives 258.
 */
public static int byteArrayToInt(byte[] b, int offset) {
	  
    int value = 0;
    for (int i = 0; i < 4; i++) {
        int shift = (4 - 1 - i) * 8;
        value += (b[i + offset] & 0x000000FF) << shift;
    }
    return value;
}

/**
 * Upper-cases the first letter of each space-separated word and lower-cases the rest. Empty pieces
 * from double spaces keep their spacing, but split drops trailing empty pieces, so "a b " becomes
 * "A B".
 */
public static String capitalize(String s) {

	      if(s.length() < 1) return s;

	      String[] sa = s.split(" ");
	      String res = "";

	      for (int i=0; i< sa.length; i++){
	         res += (sa[i].length() > 0 ? sa[i].substring(0,1).toUpperCase() + sa[i].substring(1).toLowerCase() : "") + (i!=sa.length-1?" ":"");
	      }

	      return res;
	   }

}
