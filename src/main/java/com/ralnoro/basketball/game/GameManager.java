/*
 * Keeps round and score state in static fields: a 60-second round clock, pause bookkeeping that
 * moves the start time forward, and per-level best points and times saved to a private file.
 * setContext must run before save or load, since both open the file through the stored Context.
 * startRound copies the selected level, clears the counters and starts the clock. endRound clamps
 * the results, updates that level's record and saves.
 */
package com.ralnoro.basketball.game;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class GameManager {
	private static final String TAG = GameManager.class.getSimpleName();

	public static boolean paused;

	private static int currentLevel;
	
	private static int selectedLevel;
	
	public static int attempts;

	public static String playerName = "";
	
	/**
	 * These arrays are indexed by level, so levels passed to setLevel must be 0 to 3.
	 */
	public static int [] bestPoints = new int [] {0, 0, 0, 0};
	public static int [] bestTimes = new int [] {0, 0, 0, 0};
	public static int points;
	public static long roundTime;
	
	public static long pauseStart;
	
	private static Context context;
	
	public static boolean newRecord, bestTimeImproved;

	private static long startTime;
	
	public static boolean pending;
	
	public static void setContext(Context ctx) {
		// Only the first Context given is kept; later calls are ignored.
		if (context == null)
			context = ctx;
	}
	
	public static void save() {
		DataOutputStream dos = null;
		FileOutputStream os = null;
		
		try {
			os = context.openFileOutput("mbball100", Context.MODE_WORLD_READABLE);
		    dos = new DataOutputStream(os);
		    // The file order is level 0's points and time, then the player name, then levels 1 to
		    // 3; load reads the same order, so change both together.
		    dos.writeInt(bestPoints[0]);
		    dos.writeInt(bestTimes[0]);
		    dos.writeUTF(playerName);
		    for (int i = 1; i < 4; i++) {
		    	dos.writeInt(bestPoints[i]);
		    	dos.writeInt(bestTimes[i]);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null)
					dos.close();
				os.close();
			} catch (Exception e) {
			}
		}
	}
	
	public static void load() {
		FileInputStream is = null;
		DataInputStream dis = null;
		
		try {
		    is = context.openFileInput("mbball100");
		    dis = new DataInputStream(is);
		    
		    // If the file is missing or short, the exception is printed and fields not yet read
		    // keep their earlier values.
		    bestPoints[0] = dis.readInt();
		    bestTimes[0] = dis.readInt();
		    playerName = dis.readUTF();
		    for (int i = 1; i < 4; i++) {
		    	bestPoints[i] = dis.readInt();
		    	bestTimes[i] = dis.readInt();
		    }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null)
					dis.close();
				is.close();
			} catch (Exception e) {
			}
		}
	}
	
	public static boolean roundActive = false;
	public static void startRound() {
		currentLevel = selectedLevel;
		// This clears any pause left over, so the new round's clock runs.
		resume();
		
		newRecord = false;
		bestTimeImproved = false;
		
		attempts = 0;
		points = 0;
		
		startTime = System.currentTimeMillis();
		
		roundActive = true;
	}
	
	public static int getSecondsLeft() {
		// For example, 45678 ms left gives 45 seconds here and 67 hundredths below.
		return (getTimeLeft() % 60000) / 1000;
	}
	
	public static int getHundredths() {
		return (getTimeLeft() % 1000) / 10;
	}
	
	public static void endRound() {
		if (roundActive) {
			
			// Time is capped at 60000 ms. A round with points that ends early counts as 30000,
			// e.g. 3 points at 12 s records 30000.
			roundTime = System.currentTimeMillis() - startTime;
			if (roundTime > 60000)
				roundTime = 60000;
			
			if (roundTime < 30000 && points > 0) {
				roundTime = 30000;
			}

			if (points > 25) {
				points = 25;
			}
			
			// More points sets a new record. Equal points only improve the time, e.g. 20 in 48000
			// beats 20 in 55000.
			if (points > bestPoints[currentLevel]) {
				bestPoints[currentLevel] = points;
				bestTimes[currentLevel] = (int)roundTime;
				newRecord = true;
			} else if (points == bestPoints[currentLevel] && roundTime < bestTimes[currentLevel]){
				bestTimes[currentLevel] = (int)roundTime;
				bestTimeImproved = true;
			}
			
			save();
			
			roundActive = false;
		}
	}
	
	public static void pause() {
		if (roundActive) {
			paused = true;
			pauseStart = System.currentTimeMillis();
		}
	}
	
	public static void resume() {
		if (paused) {
			paused = false;
			// Shifting startTime by the length of the pause keeps paused time from counting
			// against the round.
			startTime += System.currentTimeMillis() - pauseStart;
			pauseStart = 0;
		}
	}

	public static int getTimeLeft() {
		// While paused, each call folds the pause so far into startTime and restarts pauseStart.
		// The time left stays frozen, and resume adds only the time since the last call.
		if (paused && pauseStart > 0) {
			startTime += System.currentTimeMillis() - pauseStart;
			pauseStart = System.currentTimeMillis();
		}
		return Math.max(0, 60000 - (int)(System.currentTimeMillis() - startTime));
	}
	
	public static void setLevel(int level) {
		currentLevel = level;
		selectedLevel = level;
	}
	
	public static int getSelectedLevel() {
		return selectedLevel;
	}
	
	/**
	 * Returns the level with the most best points; ties keep the lower level, and all zeros gives
	 * level 0.
	 */
	public static int getBestLevel() {
		int bestLevel = 0;
		int bestPt = 0;
		
		for (int i = 0; i < bestPoints.length; i++) {
			if (bestPoints[i] > bestPt) {
				bestPt = bestPoints[i];
				bestLevel = i;
			}
		}
		
		return bestLevel;
	}
}
