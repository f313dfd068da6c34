package com.ralnoro.basketball.engine;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.ralnoro.basketball.gl.StandInGL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import javax.microedition.khronos.opengles.GL10;

/**
 * Host of the renderer under Robolectric, in place of a real surface. Once the view is given its
 * renderer, the view's own GL thread (the one queueEvent runs on) calls onSurfaceCreated and
 * onSurfaceChanged with the screen size, then onDrawFrame about every 16 ms until the view is
 * paused. The GL is the stand-in from stubs/.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {
	@RealObject private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private final GL10 gl = StandInGL.create();
	private volatile boolean paused, drawing;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (paused) {
				drawing = false;
				return;
			}
			renderer.onDrawFrame(gl);
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
			}
			view.queueEvent(this);
		}
	};

	@Implementation
	protected void setRenderer(final GLSurfaceView.Renderer renderer) {
		reflector(GLSurfaceViewReflector.class, view).setRenderer(renderer);
		this.renderer = renderer;
		final DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		drawing = true;
		view.queueEvent(new Runnable() {
			public void run() {
				renderer.onSurfaceCreated(gl, null);
				renderer.onSurfaceChanged(gl, metrics.widthPixels, metrics.heightPixels);
				frame.run();
			}
		});
	}

	@Implementation
	protected void onPause() {
		paused = true;
	}

	@Implementation
	protected void onResume() {
		paused = false;
		if (renderer != null && !drawing) {
			drawing = true;
			view.queueEvent(frame);
		}
	}

	/** The stand-in GL the renderer draws with. */
	public GL10 getGL() {
		return gl;
	}

	@ForType(GLSurfaceView.class)
	interface GLSurfaceViewReflector {
		@Direct
		void setRenderer(GLSurfaceView.Renderer renderer);
	}
}
