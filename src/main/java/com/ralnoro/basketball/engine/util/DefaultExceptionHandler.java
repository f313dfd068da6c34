package com.ralnoro.basketball.engine.util;

import android.os.Build;

import com.flurry.android.FlurryAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Reports the crash to Flurry, then passes it to the wrapped handler so normal crash handling
 * still runs.
 */
public class DefaultExceptionHandler implements
		Thread.UncaughtExceptionHandler {

	private static final String TAG = "UNHANDLED_EXCEPTION";
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;

	public DefaultExceptionHandler(
			Thread.UncaughtExceptionHandler pDefaultExceptionHandler) {
		defaultExceptionHandler = pDefaultExceptionHandler;

	}

	public void uncaughtException(Thread t, Throwable e) {

		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		FlurryAgent.onError("uncaught", compressStack(result.toString()), e.getClass().toString());
		
		// call original handler
		defaultExceptionHandler.uncaughtException(t, e);

	}
	
	/**
	 * Builds "SDK;model;" followed by each stack line after the last "Caused by:" line, or after
	 * the first line if there is none. Each line keeps only the text after its second-to-last dot,
	 * or all of it with fewer than two dots. For example, "at a.b.C.run(C.java:5)" becomes
	 * "run(C.java:5)".
	 */
	private String compressStack(String stack) {
		String lines[] = stack.split("\n");
		int SDK_INT = Integer.parseInt(Build.VERSION.SDK);
		
		String res = String.valueOf(SDK_INT)+";"+Build.MODEL+";";
		
		int k = 1;
		
		for (int j = 0; j < lines.length; j++) {
			if (lines[j].contains("Caused by:")) {
				k = j+1;
			}
		}
		
		for(int i=k;i<lines.length;i++ ) {
			String line = lines[i];
			int[] ipos = new int[32];
			int pos = 0;
			int p = 0;
			while(pos >= 0) {
				pos = line.indexOf('.', pos+1);
				ipos[p++] = pos;
			}
			
			line = line.substring(p >= 3 ? ipos[p-3]+1 : 0, line.length());
			
			res = res+line+";";
			
		}
		
		return res;		
	}

}
