/*
 * Hosts the GL renderer and runs its own thread, which calls the renderer's update about every 16
 * ms while the view is not suspended. start creates the renderer and the thread. Pause, resume and
 * focus changes set suspended, and endGame stops the loop. Touch, key input and the game commands
 * go straight to the renderer.
 */
package com.ralnoro.basketball.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralnoro.basketball.game.GameManager;

public class EGLView extends GLSurfaceView implements Runnable 
{
	private volatile boolean isRunning = false;
	private Thread t;
	private Context context;
	private EGLRenderer renderer;
	private static long frameDelta;
	private boolean suspended = false;
	
	@SuppressWarnings("unused")
	private static final String TAG = EGLView.class.getSimpleName();

	public EGLView(Context context) {
		super(context);
	}

	public EGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void start(Context ctx) {
		context = ctx;
		this.setFocusable(true);
		// The renderer is set here, before the view is attached or resumed; the thread only
		// updates. If setRenderer throws, the update loop never starts.
		renderer = new EGLRenderer(context);
		try {
			this.setRenderer(renderer);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		isRunning = true;
		t = new Thread(this);
		t.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		suspended = false;
	}

	@Override
	public void onPause() {
		suspended = true;
		super.onPause();
	}

	public final boolean handleTouch(MotionEvent evt) {
		if (renderer != null)
			renderer.handleTouch(evt, this);
		return true;
	}

	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		if (renderer != null)
			renderer.handleKey(kCode);
		// After the renderer sees a key, the key still goes on to the default handling.
		return super.onKeyDown(kCode, kEvent);

	}

	@Override
	public boolean onKeyUp(int kCode, KeyEvent kEvent) {
		return super.onKeyUp(kCode, kEvent);
	}

	@Override
	public void run() {
		long target, previousFrameTimestamp = System.currentTimeMillis(), newFrameTimestamp = System.currentTimeMillis();
		while (isRunning) {
			frameDelta = newFrameTimestamp - previousFrameTimestamp;
			newFrameTimestamp = System.currentTimeMillis();
			// The loop sleeps only when frameDelta is under 15 ms. A frameDelta of 5 gives an 11
			// ms sleep, and the min caps any sleep at 16.
			if (frameDelta + 1 < 16) 
			{
				target = Math.min(16, 16 - frameDelta);
				try {
					Thread.sleep(target);
				} catch (InterruptedException e) {
				}
			}
			if (!suspended) {
				// An exception from update is caught here, so the update loop keeps running.
				try 
				{
					renderer.update();
				} 
				catch (Exception e) 
				{

				}
			}
			previousFrameTimestamp = System.currentTimeMillis();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing window focus suspends updates and pauses the game through GameManager.
		suspended = !hasFocus;
		if (suspended) {
			GameManager.pause();
		}
		if (renderer != null) {
			renderer.setFocus(hasFocus);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * This is the value loadState reaches once both the scene and the HUD have loaded.
	 */
	public static final int STATE_ACCEPTING = 3;

	public final boolean isRendererReady() {
		return renderer != null && EGLRenderer.loadState == STATE_ACCEPTING;
	}

	public final void startGame() {
		renderer.startGame();
	}

	public final void resumeGame() {
		renderer.resumeGame();
	}

	public final void endGame() {
		// Ends the update thread. Only endGame is guarded; startGame and resumeGame need
		// a renderer to exist.
		isRunning = false;
		if (isRendererReady())
			renderer.endGame();
	}
}
