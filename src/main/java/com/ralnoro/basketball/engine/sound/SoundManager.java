/*
 * Plays game sound effects through a static SoundPool, and end-of-match music through a
 * MediaPlayer. init loads fifteen clips on a background thread and sets loaded when done; until
 * then playSound does nothing. playSound accepts at most one play per 100 ms and records each
 * stream id in a 1024-slot ring. release stops the recorded streams, frees the pool and clears
 * loaded so init can load again. Both play paths stay silent while ASettings.soundEnabled is
 * false.
 */
package com.ralnoro.basketball.engine.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.ui.ASettings;

import java.util.HashMap;

public class SoundManager {

    /**
     * Updated on every playSound call while sound is enabled, even when the play is throttled or
     * the clips aren't loaded yet.
     */
    public static long lastPlayTime;
    /**
     * Written by the loader thread and read by callers on other threads.
     */
    static volatile boolean loaded;

    /**
     * Maps game sound ids to the sample ids returned by SoundPool.load.
     */
    static HashMap soundIds;
    static SoundPool soundPool;
    static int streamIds[];
    private static int streamCount;

    /**
     * playSound passes volume / 7, about 0.71, for each channel.
     */
    private static float volume = 5f;

    public static void init(Context context) {
        if (!loaded)
        {
            SoundManager.context = context;
            Thread t = new Thread(new Runnable() {
                public void run() {

                    // At most six streams play at once.
                    soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);

                    soundIds = new HashMap();
                    streamIds = new int[1024];
                    soundIds.put(1, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.ball_on_floor_1, 1));
                    soundIds.put(2, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.ball_on_floor_2, 1));
                    soundIds.put(3, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.ball_on_floor_3, 1));
                    soundIds.put(4, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.ball_on_floor_4, 1));
                    soundIds.put(5, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.back_board, 1));
                    soundIds.put(6, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.basketball_hoop_1, 1));
                    soundIds.put(7, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.startmatch1, 1));
                    soundIds.put(8, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.endmatch1, 1));
                    // Id 9 has no entry; playing it makes get return null, the unboxing throws,
                    // and the catch drops the play.
                    soundIds.put(10, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.swish, 1));
                    soundIds.put(11, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.awwww1, 1));
                    soundIds.put(12, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.cheering_crowd_2, 1));
                    soundIds.put(13, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.cheering_crowd_3, 1));
                    soundIds.put(14, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.trommel, 1));

                    soundIds.put(15, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.basketball_hoop_2, 1));
                    soundIds.put(16, soundPool.load(SoundManager.context.getApplicationContext(), R.raw.basketball_hoop_3, 1));

                    loaded = true;
                }
            });

            t.start();
        }
    }

    public static void playEndMatchMusic() {
        if (ASettings.soundEnabled)
            try
            {
                // Each call creates a new player and replaces musicPlayer; the completion listener
                // stops and releases it when the track ends.
                musicPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.endmatch1);

                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer.setVolume(volume, volume);
                musicPlayer.setLooping(false);

                musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.stop();
                        mp.release();
                    }
                });
                musicPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public static void stopMusic() {
        try
        {
            if (musicPlayer != null)
            {
                musicPlayer.stop();
                musicPlayer.release();
                musicPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    public SoundManager() {

    }

    static Context context;
    private static MediaPlayer musicPlayer;

    static {
        SoundManager.class.getSimpleName();
    }

    private static long lastThrottleTime;

    /**
     * Holds the requested id between acceptance and play, and goes back to -1 after each play
     * attempt.
     */
    private static int pendingSoundId = -1;
    private static boolean pendingStop;

    public static void playSound(int id) {
        playSound(id, false);
    }

    /**
     * A looping sound repeats until release stops its stream.
     */
    public static void playSound(int id, boolean loop) {

        if (ASettings.soundEnabled)
        {
            lastPlayTime = System.currentTimeMillis();
            if (soundPool != null && streamIds != null && soundIds != null && loaded)
            {
                pendingSoundId = id;
                pendingStop = false;
                // Throttle: with requests at 0, 50 and 120 ms, the one at 50 ms is dropped.
                if (SystemClock.uptimeMillis() - lastThrottleTime >= 100) {
                    lastThrottleTime = SystemClock.uptimeMillis();

                    try
                    {
                        // The last 1024 plays are recorded. After that the count starts again at 0
                        // and overwrites the oldest entries.
                        if (streamCount == 1024) {
                            streamCount = 0;
                        }
                        // A loop value of -1 repeats until stopped, and 0 plays once; priority is
                        // 1 and rate is normal.
                        streamIds[streamCount++] = soundPool.play((Integer) (soundIds.get(pendingSoundId)), volume / 7, volume / 7,
                                1, loop ? -1 : 0, 1f);
                    } catch (Exception e) {
                    }
                    pendingSoundId = -1;
                }
            }
        }
    }

    /**
     * Replaces the context used by the loader thread and by playEndMatchMusic.
     */
    public static void setContext(Context context) {
        SoundManager.context = context;
    }

    public static void release() {
        if (soundPool != null)
        {
            // Stops each stream id recorded since the count last started from 0.
            for (int i = 0; i < streamCount; i++)
            {
                soundPool.stop(streamIds[i]);
            }
            soundPool.release();
            soundPool = null;
            streamCount = 0;
            pendingSoundId = -1;
            // Clearing loaded lets a later init build a new pool.
            loaded = false;
        }
    }
}
