/*
 * Renders the game scene and HUD on the GL thread and passes input and update calls on to the
 * scene. onSurfaceCreated sets the projection and GL state, then builds SceneBBall and HUD while
 * moving the static loadState through 0, 1, 2 and 3. EGLView reads loadState to know when the
 * scene can take calls. onDrawFrame draws only once loading has finished or failed, the scene
 * first and the HUD on top. update, handleTouch and handleKey each do nothing while the scene is
 * null.
 */
package com.ralnoro.basketball.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralnoro.basketball.engine.entities.Camera;
import com.ralnoro.basketball.engine.entities.SceneBBall;
import com.ralnoro.basketball.engine.hud.HUD;
import com.ralnoro.basketball.engine.model.MS3DModel;
import com.ralnoro.basketball.engine.util.DebugUtils;
import com.ralnoro.basketball.engine.util.DeviceProperty;
import com.ralnoro.basketball.ui.AGame;
import com.ralnoro.basketball.ui.ASettings;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EGLRenderer implements GLSurfaceView.Renderer {
	/**
	 * Static, so the same camera and its field of view carry over when the surface is recreated
	 * and the scene is rebuilt.
	 */
	private static Camera camera; 
	private HUD hud;
	private SceneBBall scene;
	private long previousFrameTime;
	private float viewWidth = 320, viewHeight = 430;
	public static boolean noLighting = true;
	private Context context;
	private boolean setup;
	/**
	 * Load progress shared with EGLView: 0 at setup or after a failure, then 1, 2 and finally
	 * EGLView.STATE_ACCEPTING (3).
	 */
	public static int loadState = 1;
	private boolean usePerspective = true;
	public static float[] lightPosition = { 0, 120, 50, 1 };
	private float aspectRatio, frustumTop, frustumBottom, frustumLeft, frustumRight;

	public EGLRenderer(Context ctx) {
		context = ctx;
		 // lightingMode 1 forces lighting off and 2 forces it on; any other value follows
		 // DeviceProperty.lightingSupported.
		 if (ASettings.lightingMode == 1) {
		 noLighting = true;
		 } else if (ASettings.lightingMode == 2)
		 {
		 noLighting = false;
		 } else {
		 noLighting = !DeviceProperty.lightingSupported;
		 }
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		viewWidth = AGame.screenWidth;
		viewHeight = AGame.screenHeight;
		// This runs for every new GL context, so the static texture ids held by MS3DModel are
		// cleared before the models load again.
		MS3DModel.textureIds = null;
		setup = true;
		// setup is cleared on entry, so the body runs once per call.
		while (setup) 
		{
			setup = false;
			loadState = 0;
			gl.glMatrixMode(GL10.GL_PROJECTION);
			aspectRatio = viewWidth / viewHeight;
			if (usePerspective) {
                 // With a near plane of 1, top = tan(45°/2) ≈ 0.414 gives a 45° vertical field of
                 // view. For the default 320×430 view the aspect is about 0.744, so left and right
                 // are about ±0.308.
                 frustumTop = 1.0f * (float) Math.tan(Math.toRadians(45) / 2.0);
                 frustumBottom = -frustumTop;
                 frustumLeft = frustumBottom * aspectRatio;
                 frustumRight = frustumTop * aspectRatio;
                 gl.glFrustumf(frustumLeft, frustumRight, frustumBottom, frustumTop, 1, 5000);
			} else {
			gl.glOrthof(-1, 1, -1 / aspectRatio, 1 / aspectRatio, 1, 5000);
			}
			gl.glViewport(0, 0, (int) viewWidth, (int) viewHeight);			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glClearColor(0, 0, 0, 1);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glClearDepthf(1.0f);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
			gl.glDepthMask(true);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glFrontFace(GL10.GL_CCW);
			gl.glCullFace(GL10.GL_BACK);
			// Light 0 is set up only when lighting is on, and its position comes from the static
			// lightPosition array.
			if (!noLighting) {
				gl.glEnable(GL10.GL_LIGHTING);
				gl.glEnable(GL10.GL_LIGHT0);
				float[] ambient = { 3, 3, 3, 1 };
				float[] diffuse = { 5, 5, 5, 1 };
				float[] specular = { 8, 8, 8, 1 };
				gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
				gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambient, 0);
				gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuse, 0);
				gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, specular, 0);
				gl.glShadeModel(GL10.GL_SMOOTH);
				gl.glEnable(GL10.GL_NORMALIZE);
			}
			do
			{
			try {
				// The steps go 1 → 2 → 3. An exception sets 0 and drops the scene and HUD whose
				// init did not finish.
				loadState = 1;		
				if (camera == null) 
				{
					camera = new Camera();
				}
				scene = new SceneBBall();
				scene.setCamera(camera);
				scene.init(context, gl);
				loadState++;
				hud = new HUD(context);
				hud.loadModels(gl);
				scene.setHud(hud);	
				loadState++;
				loadState = EGLView.STATE_ACCEPTING;
			} catch (Exception e) {
				e.printStackTrace();
				loadState = 0;
				scene = null;
				hud = null;
			}
			} while(false);
		} 
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		if (scene != null) {
			scene.screenWidth = width;
			scene.screenHeight = height;
		}
		gl.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The first frame has no earlier time, so it records no elapsed value.
		if (previousFrameTime > 0) {
			 DebugUtils.addElapsed(System.currentTimeMillis() -
			 previousFrameTime);
		}
		previousFrameTime = System.currentTimeMillis();
		// Frames are skipped while loading is at step 1 or 2. In state 0 the scene and hud are
		// null, so only the clear runs.
		if (loadState == 0 || loadState == EGLView.STATE_ACCEPTING) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			if (scene != null) {
				gl.glFrustumf(frustumLeft, frustumRight, frustumBottom, frustumTop, 1, 5000);
				scene.draw(gl);					
			}
			if (hud != null) {
				gl.glOrthof(0, viewWidth, 0, viewHeight, -2, +2);
				hud.drawHud(gl, viewWidth, viewHeight);
			}
		}
	}

	/**
	 * Called from EGLView's update thread, not the GL thread.
	 */
	public final void update() 
	{
		if (scene != null) 
		{
			scene.update();
		}
	}

	public final void handleTouch(MotionEvent evt, EGLView view) 
	{
		if (scene != null)
			scene.onTouch(evt, view);
	}

	public final void handleKey(int kCode)
	{
		switch (kCode) 
		{
		// S widens and W narrows the camera field of view by 5. With no scene the computed value
		// is thrown away.
		case KeyEvent.KEYCODE_S:
			float fieldAngle = (scene == null ? 0 : camera.fieldOfView);
			fieldAngle += 5;
			if (scene != null)
				camera.fieldOfView = fieldAngle;
			break;
		case KeyEvent.KEYCODE_W:
			fieldAngle = (scene == null ? 0 : camera.fieldOfView);
			fieldAngle -= 5;
			if (scene != null)
				camera.fieldOfView = fieldAngle;
			break;
		}
	}

	/**
	 * startGame, resumeGame and endGame need onSurfaceCreated to have built scene, or they
	 * throw.
	 */
	public final void startGame() {
		scene.startGame();
	}

	/**
	 * The HUD text is refreshed only when focus is gained after loading has reached
	 * STATE_ACCEPTING.
	 */
	public final void setFocus(boolean hasFocus) {
		if (hud != null) {
			if (hasFocus && loadState == EGLView.STATE_ACCEPTING) {
				hud.updateText();
			}
		}
	}

	public final void resumeGame() {
		scene.resume();
	}

	public final void endGame() {
		scene.restart();
	}
}
