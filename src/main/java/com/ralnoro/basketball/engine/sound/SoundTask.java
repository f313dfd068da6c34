/*
 * Timer task that, each time it runs, plays one stored sound id through SoundManager, looping if
 * requested.
 */
package com.ralnoro.basketball.engine.sound;

import java.util.TimerTask;

public class SoundTask extends TimerTask {
	
	private int sndid=-1;
	private boolean mLoop;

	public SoundTask(int s, boolean loop) {
		sndid=s;
		mLoop = loop;
	}

	@Override
	public void run() {
		SoundManager.playSound(sndid, mLoop);
	}

}
