package com.ralnoro.basketball.engine.entities;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralnoro.basketball.engine.EGLRenderer;
import com.ralnoro.basketball.engine.EGLView;
import com.ralnoro.basketball.engine.hud.HUD;
import com.ralnoro.basketball.engine.sound.SoundManager;
import com.ralnoro.basketball.engine.util.DeviceProperty;
import com.ralnoro.basketball.game.GameManager;
import com.ralnoro.basketball.ui.AGame;
import com.ralnoro.basketball.ui.ASettings;
import com.ralnoro.basketball.ui.GameActivity;

import javax.microedition.khronos.opengles.GL10;

/**
 * Implements the basket ball game scene.
 */
public class SceneBBall extends Scene {
	
	static {
		SceneBBall.class.getSimpleName();
	}

	/** Height of the court floor (y). */
	public float floorHeight = -11.0f;
	/**
	 * Back limit in Z; non-fixed objects stepping past it collide.
	 */
	private float minZ = -30.0f;	//minimum at z axis boards
	
	/**
	 * Side limits in X, symmetric around the court centre.
	 */
	private float minX = -80.0f, maxX = 80.0f;

	/**
	 * Static, so the ball outlives scene instances; init reuses it and only reloads its model.
	 */
	private static GBall ball;
	public int screenWidth = 320;
	public int screenHeight = 480;
	/**
	 * Static because the static getPowerLevel reads the touch values.
	 */
	static float touchStartX, touchStartY, touchX = 0.0f, touchY = 0.0f;
	private long touchStartTime = -1;
	private long launchTime, touchDownTime;
	private Camera camera;

	private static boolean ballAboveRim, crowdSoundPending;
	/**
	 * States used: 0 waits for a swipe, 1 is the ball in flight, 2 pans the camera to the next
	 * position, 6 is loading or idle.
	 */
	private int gameState;
	float launchAngleDeg;
	float sideSpin;
	private float launchAngleRad;
	private float launchDirectionRad;
	private float horizontalSpeed;
	private float velocityX, velocityY, velocityZ;
	private long mFrameDelta;
	private long stateStartTime;
	private Object3D secondTower;
	private GRing hoop;
	boolean swipeActive = false;
	HUD hud;

	/** The swipe speed. */
	public static float swipeSpeed, 
		/** The launch power. */
		launchPower;
	
	/**
	 * Instantiates a new scene bball.
	 */
	public SceneBBall() {
		// Capacity for this scene; addObject does not check it.
		objects = new Object3D[64];
	}

	/**
	 * Adds the object.
	 *
	 * @param o The Object3D to add.
	 */
	private void addObject(Object3D o) {
		o.scene = this;
		// After each insert the array is rebuilt with every PPlane first, so planes draw before
		// other objects. Slots from objectCount onward stay null, so the first objectCount entries
		// stay filled.
		objects[objectCount++] = o;
		// Arrange so planes are drawn first
		Object3D[] newObjects = new Object3D[objects.length];
		int offset = 0;
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] instanceof PPlane) {
				newObjects[offset] = objects[i];
				offset++;
			}
		}
		for (int i = 0; i < objects.length; i++) {
			if (!(objects[i] instanceof PPlane)) {
				newObjects[offset] = objects[i];
				offset++;
			}
		}
		objects = newObjects;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ralnoro.basketball.engine.entities.Scene#draw(javax.microedition.khronos.opengles.GL10)
	 */
	@Override
	public final void draw(GL10 gl) {
		gl.glLoadIdentity(); // Reset
		// using lighting
		if(!EGLRenderer.noLighting) gl.glEnable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		for (int i = 0; i < objectCount; i++) {
			// Push and pop give every object the same camera transform: translate back by
			// fieldOfView, tilt by targetX, turn by targetZ.
			gl.glPushMatrix();
			
			// camera integration
			gl.glTranslatef(0.0f, -0.0f, -camera.fieldOfView); // move
			gl.glRotatef(0.0f + camera.targetX, 1.0f, 0.0f, 0.0f); // Vertical up/down
			gl.glRotatef(0.0f + camera.targetZ, 0.0f, 1.0f, 0.0f); // Horizontal left/right

			// Set after the camera transform, because GL transforms the light position by the
			// current modelview.
			if(!EGLRenderer.noLighting) gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, EGLRenderer.lightPosition, 0);
	        objects[i].draw(gl);
			gl.glPopMatrix();
		}
        // Depth test and lighting are left off for whatever is drawn after the scene; blending
        // stays on.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        if(!EGLRenderer.noLighting) gl.glDisable(GL10.GL_LIGHTING);
	}

	/**
	 * Advances the scene by one frame and handles the game state.
	 */
	public final void update() {
		// compute delta
		mFrameDelta = System.currentTimeMillis() - mLastUpdateTime;
		mLastUpdateTime = System.currentTimeMillis();
		// Motion is per frame, not per elapsed time; mFrameDelta only drives animation.
		timeStep = 1.0f;

		switch (gameState) {
		// Returning here freezes objects and the round timer while loading or idle.
		case 6:	// loading or idle, nothing to update
			return;
		}
		
		// Stop game when the count down is over
		if(GameManager.roundActive) {
			if (GameManager.getTimeLeft() <= 0) {
				gameOver();
			}
		}
		
		// Update objects on scene
		for (int i = 0; i < objectCount; i++) {
			if (objects[i] != null) {
				objects[i].step();
				objects[i].setAnimationTime(mFrameDelta);
			}
		}
		if(hud != null) hud.updateText();

		// Update ball rotation to follow its trajectory
		if (ball != null && ball.physicsEnabled) {
			
			// The ball turns at most 5 degrees per frame toward the new angle.
			float diff = 5.0f;
			
			// Compute the horizontal vs vertical body rotation due to projectile motion
			float f = 1.0f;
			if (ball.velX != 0) {
				// Share of Z in the horizontal velocity. For example, velX 1 and velZ 3 give f =
				// 0.75.
				f = Math.abs(ball.velZ) / (Math.abs(ball.velX) + Math.abs(ball.velZ));
			}
			float newRotX = 0, newRotZ = 0;
			if (ball.velZ != 0) {
				newRotX = (float) Math.toDegrees(Math.atan(-ball.velY / ball.velZ) * f);
			}
			if (ball.velX != 0) {
				newRotZ = (1.0f - f) * (float) Math.toDegrees(Math.atan(-ball.velY / ball.velX)) * 0.5f;
			}
			
			// Stops further turning past -70 downward or past 50 upward.
			if (ball.rotX < -70 && newRotX < 0 || ball.rotX > 50 && newRotX > 0) {
				diff = 0;
			}
			
			Math.abs(ball.rotX);
			if (ball.rotX - newRotX < -diff) {
				ball.rotX += diff;
			}
			if (ball.rotX - newRotX > diff) {
				ball.rotX -= diff;
			}

			Math.abs(ball.rotZ);
			if (ball.rotZ - newRotZ < -diff) {
				ball.rotZ += diff;
			}
			if (ball.rotZ - newRotZ > diff) {
				ball.rotZ -= diff;
			}
		}

		// Handle game state
		switch (gameState) {

		case 0:	// waiting user swipe
			// The crowd sound plays once per shot, only after 3 s without another sound.
			if (System.currentTimeMillis() - SoundManager.lastPlayTime > 3000 && crowdSoundPending
					&& ASettings.tauntEnabled) {
				SoundManager.playSound(14);
				crowdSoundPending = false;
			}
			// Cancel a swipe that is too slow
			if(swipeActive && ASettings.method == 0) {
				// In method 0, a swipe longer than an eighth of the screen but slower than 350 is
				// cancelled.
				if(computeSwipeSpeed() > 0.0f && computeSwipeSpeed() < 350.0f
						&& touchStartY - touchY > this.screenHeight/8) {
					hud.setPendingValue(0);
					touchStartY = 0;
					touchY = 0;
					swipeActive = false;
				}
			}
			break;

		case 1:	// ball released
			crowdSoundPending = true;
			if (stateStartTime == -1)
				stateStartTime = SystemClock.uptimeMillis();
			// Tilt camera while tracking the ball
			if (camera.targetX < 5) {
				// Tilt speeds up, then slows, and stops once targetX reaches 25.
				camera.targetX += 0.5f * timeStep;
			} else if (camera.targetX < 9) {
				camera.targetX += 0.75f * timeStep;
			} else if (camera.targetX < 14) {
				camera.targetX += 1.0f * timeStep;
			} else if (camera.targetX < 22) {
				camera.targetX += 0.75f * timeStep;
			} else if (camera.targetX < 25) {
				camera.targetX += 0.5f * timeStep;
			}
			// Ball lifted off
			if (ball.posY > floorHeight + 15.0f) {
				// The ball must first rise 15 above the floor, so the shot ends only on its way
				// down. The 3000 ms timeout ends it regardless.
				ballAboveRim = true;
			}
			// Ball back down or timeout
			if ((ballAboveRim && ball.posY < floorHeight + ball.radius * 3.0f)	
					|| (SystemClock.uptimeMillis() - launchTime > 3000)) {
				ballAboveRim = false;
				if (!GameManager.pending && ASettings.tauntEnabled) {
					SoundManager.playSound(11);
				}
				prepareNextShot();
			}
			break;

		case 2: // rotate the ball to next location
			// Pans 1.5 degrees per frame. For example, going from 90 to 45 takes 30 frames.
			if(camera.targetZ > camera.rotation
					|| camera.targetX > camera.targetY) {
				// Pan-do
				if(camera.targetZ > camera.rotation) {
					camera.targetZ -= 1.5f * timeStep;
				}
				if(camera.targetX > camera.targetY + 5.0f) {
					camera.targetX -= 0.75f * timeStep;
				} else if(camera.targetX > camera.targetY) {
					camera.targetX -= 0.75f * timeStep;
				}
			} else {
				// Finished panning
				gameState = 0;	//waiting for user
				camera.fieldOfView = 60;
				camera.targetX = 6;
				resetBall();
			}
			break;
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ralnoro.basketball.engine.entities.Scene#checkCollision(com.ralnoro.basketball.engine.entities.Object3D, float, float, float)
	 */
	@Override
	public final boolean checkCollision(Object3D obj, float x, float y, float z) {
		boolean collides = false;
		
		// Check collisions
		if (obj.bounds[2] + y < floorHeight) {
			collides = true;
			// The ball only sounds above 10 * velocityThreshold of vertical speed. Each of the
			// four sounds has equal odds.
			if (obj instanceof GBall
					&& Math.abs(y) > this.velocityThreshold * 10) {
				// Roll random court/ball soundtrack
				double rand = Math.random();
				if (rand < 0.25) {
					SoundManager.playSound(1);
				} else if (rand < 0.5) {
					SoundManager.playSound(2);
				} else if (rand < 0.75) {
					SoundManager.playSound(3);
				} else {
					SoundManager.playSound(4);
				}
				AGame.vibrate();
			}
		} else if (!obj.fixed) {
			// Fixed objects are only tested against the floor.
			if (obj.bounds[4] + z < minZ) {
				collides = true;
			} else if (obj.bounds[0] + x < minX || obj.bounds[1] + x > maxX) {
				//side walls near the court, both sides symmetric
				collides = true;
			}
		}
		return collides;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ralnoro.basketball.engine.entities.Scene#checkInteraction(com.ralnoro.basketball.engine.entities.Object3D, float, float, float)
	 */
	@Override
	public final boolean checkInteraction(Object3D obj, float x, float y,
			float z) {
		if(!obj.physicsEnabled) return false;
		
		// Only the ball checks other objects; the first hit in draw order ends the check.
		if (obj instanceof PCylinder && !(obj instanceof GBall)) {
			// Only the ball interacts with other cylinders
			return false;
		} else {
			for (int i = 0; i < objectCount; i++) {
				if(objects[i] == obj) continue;
				if (objects[i].onCollide(obj, x, y, z)) {
					// Object is colliding, no further collision checking needed
					return true;
				}
			}
		}
		return false;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ralnoro.basketball.engine.entities.Scene#init(android.content.Context, javax.microedition.khronos.opengles.GL10)
	 */
	@Override
	public final void init(Context context, GL10 gl) {		
		screenWidth = AGame.screenWidth;
		screenHeight = AGame.screenHeight;
		
		if(camera == null) {
			camera = new Camera();
		}
		// State 6 keeps update idle while resources load.
		gameState = 6;	//loading resources
		System.gc();	//get ready...

		boolean hiRes;
		// A texQuality of 1 forces low textures, 2 forces high; any other value lets the device
		// decide.
		if (ASettings.texQuality == 1) {
			hiRes = false;
		} else if (ASettings.texQuality == 2) {
			hiRes = true;
		} else {
			hiRes = DeviceProperty.highEnd;
		}

		PPlane floor;
		PBox bboard;
		GRingDetail holder;
		PPlane shadow;
		
		hoop = new GRing(context, gl, "ring.ms3d");
		// The ball is built only once, keeping its state across calls.
		if(ball == null) {
			if(screenHeight > 700) {
				ball = new GBall(context, gl, "ball.ms3d");
			} else {
				ball = new GBall(context, gl, "ball_lo.ms3d");
			}
			ball.setUniformScale(0.95f);
			ball.rotX = 25f;
			ball.posY = 2.0f;
			ball.posZ = 50.0f;
		} else {
			// Reload just the 3D model
			ball.model.setGL(gl);
		}
		
		if (hiRes) {
			floor = new PPlane(context, gl, "floor.ms3d", "arena2_hq.png");
			bboard = new PBox(context, gl, "bboard.ms3d");
			holder = new GRingDetail(context, gl, "bboard.ms3d");
			shadow = new PPlane(context, gl, "shadow1.ms3d");
		} else {
			floor = new PPlane(context, gl, "floor.ms3d");
			bboard = new PBox(context, gl, "bboard.ms3d");
			holder = new GRingDetail(context, gl, "bboard.ms3d");
			shadow = new PPlane(context, gl, "shadow1.ms3d");
		}
		
		Object3D tower = null;
		if (hiRes) {
			// HQ Texture
			tower = new Object3D(context, gl, "tower.ms3d", "tower_hq.png", true);			
		} else {
			tower = new Object3D(context, gl, "tower.ms3d", true);			
		}	
		
		secondTower = new Object3D(context, gl, "tower2.ms3d", true);

		// Positions chain from the floor. For example, the floor is at Y -11.5, the board at 15.5
		// and the hoop at 10.8; in Z: -10.5, tower -12, board -4.4, hoop -0.21.
		floor.posZ = -10.5f;
		floor.posY = floorHeight-0.5f;
		
		// Back tower
		tower.posY = floor.posY;
		tower.posZ =  floor.posZ - 1.5f;
		tower.physicsEnabled = false;
		// Front tower
		secondTower.posY = tower.posY;
		secondTower.posZ = tower.posZ;
		secondTower.physicsEnabled = false;

		bboard.mass = 1000.0f;
		bboard.posY = floor.posY + 27.0f;
		bboard.posZ = tower.posZ + 7.6f;
		bboard.fixed = true;
		bboard.setUniformScale(1.5f);
		// The board, hoop and holder are invisible but fixed, so they still collide.
		bboard.visible = false;

		hoop.posY = bboard.posY - 4.7f;
		hoop.posZ = bboard.posZ + 4.19f;
		hoop.setUniformScale(1.24f);
		hoop.fixed = true;
		hoop.visible = false;

		holder.posX = hoop.posX;
		holder.posY = hoop.posY - 1.0f;
		holder.posZ = hoop.posZ - hoop.swayY - 2f;
		holder.setScale(0.2f, 0.07f, 1.5f);
		holder.fixed = true;
		holder.visible = false;

		shadow.posY = floorHeight + 0.2f;
		shadow.posZ = ball.posZ;
		shadow.posX = ball.posX;
		// The shadow follows the ball through PPlane.step.
		shadow.target = ball;

		Object3D[] bforms = new Object3D[6];
		bforms[0] = new Object3D(context, gl, "carpet1.ms3d", true);
		if (hiRes) {
			bforms[1] = new Object3D(context, gl, "carpet2.ms3d",
					"carpet2_hq.png", true);
		} else {
			bforms[1] = new Object3D(context, gl, "carpet2.ms3d", true);
		}
		bforms[2] = new Object3D(context, gl, "funs3.ms3d", true);
		if (hiRes) {
			bforms[3] = new Object3D(context, gl, "funs2.ms3d", true);
		} else {
			bforms[3] = new Object3D(context, gl, "funs2.ms3d", "funs2_lo.png",
					true);
		}
		if (hiRes) {
			bforms[4] = new Object3D(context, gl, "funs.ms3d", true);
		} else {
			bforms[4] = new Object3D(context, gl, "funs.ms3d", "funs3_lo.png",
					true);
		}
		bforms[5] = new Object3D(context, gl, "bort.ms3d", true);

		bforms[2].setScale(1.0f, 1.2f, 1.0f);
		bforms[3].setScale(1.0f, 1.2f, 1.0f);
		bforms[4].setScale(1.0f, 1.2f, 1.0f);
		
		
		addObject(floor);
		
		for (int i = 0; i < bforms.length; i++) {
			addObject(bforms[i]);
			bforms[i].physicsEnabled = false;
			bforms[i].posX = floor.posX;
			bforms[i].posY = floor.posY;
			bforms[i].posZ = floor.posZ;
		}
		addObject(tower);
		addObject(secondTower);
		addObject(bboard);
		addObject(holder);
		addObject(hoop);
		addObject(shadow);
		addObject(ball);

		prepareNextShot();
		System.gc();
	}

	/**
	 * Sets up the next shooting position.
	 */
	private void prepareNextShot() {
		GameManager.pending = false;
		camera.fieldOfView = 60;

		// Change camera setup
		if (GameManager.attempts > 24) {
			GameManager.attempts = 0;
			gameOver();
		} else if (GameManager.attempts == 0) {
			// Set FOV and current position based on attempts
			camera.targetZ = 90;
			camera.fieldOfView = 60;
			camera.targetX = 6;
			camera.targetY = camera.targetX;
			camera.rotation = camera.targetZ;
			resetBall();
		} else {
			gameState = 2;	//rotating player position
			camera.rotation = 90 - (GameManager.attempts / 5) * 45;
			camera.targetY = 6;
		}

		if(hud != null) {
			hud.updateText();
		}
	}
	
	private void resetBall() {
		// Reset ball
		ball.velX = 0;
		ball.velY = 0;
		ball.velZ = 0;
		// The ball sits on a circle of radius 50 facing the centre. For example, targetZ 90 gives
		// posX -50 and posZ about 0.
		ball.posX = (float)(50.0 * Math.sin(Math.toRadians(-camera.targetZ)));
		ball.posY = 2.0f;
		ball.posZ = (float)(50.0 * Math.cos(Math.toRadians(-camera.targetZ)));
		ball.rotX = 0;
		ball.rotZ = 0;
		ball.rotY = -camera.targetZ;
		// Physics stays off until shoot enables it.
		ball.physicsEnabled = false;
	}

	private void gameOver() {
		SoundManager.playEndMatchMusic();
		hud.updateText();
		GameManager.endRound();
		gameState = 6;
		resetBall();
		if (AGame.instance != null) {
			AGame.instance.requestDialog(1);
		} else if (GameActivity.instance != null) {
			// The other version's game screen opens the same game-over screen
			GameActivity.instance.showCustomDialog(GameActivity.GAME_OVER);
		}
		System.gc();
	}

	/**
	 * Restart game.
	 */
	public final void restart() {
		hud.updateText();
		GameManager.paused = false;
		swipeActive = false;
		camera.fieldOfView = 60;
		GameManager.attempts = 0;
		GameManager.points = 0;
		GameManager.endRound();
		gameState = 6;
		// With gameState set to 6 first and attempts at 0, the scene stays idle until startGame.
		prepareNextShot();
		System.gc();
	}

	/**
	 * Start game. Resets game variables.
	 */
	public final void startGame() {
		swipeActive = false;
		camera.fieldOfView = 60;
		GameManager.attempts = 0;
		GameManager.startRound();
		prepareNextShot();
		SoundManager.playSound(7);
		gameState = 0;	//ready to shoot
	}
	
	/**
	 * Resume from pause.
	 */
	public final void resume() {
		// Shifts launch time by the pause length, so the 3 s flight timeout ignores pauses.
		launchTime += System.currentTimeMillis() - GameManager.pauseStart;
		GameManager.resume();
	}

	/**
	 * Handle touch screen events.
	 *
	 * @param event The MotionEvent intercepted.
	 * @param glView GL view
	 */
	public final void onTouch(MotionEvent event, final EGLView glView) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
			// Touch coordinates are recorded even when no swipe can start.
			if (ball == null || ball.physicsEnabled)
				return;
			if (gameState != 0)
				return;
			touchStartTime = SystemClock.uptimeMillis();
			touchDownTime = SystemClock.uptimeMillis();
			swipeActive = true;
			touchStartX = touchX;
			touchStartY = touchY;
		}
		
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			// Keep the swipe speed up to date while the finger moves
			if (SystemClock.uptimeMillis() - touchStartTime > 20) {
				touchX = event.getX();
				if(event.getY() < touchY) {
					touchY = event.getY();
				}
				touchStartTime = SystemClock.uptimeMillis();
				
				// The speed is computed on the GL thread, alongside update.
				glView.queueEvent(new Runnable() {
					public void run() {	
						swipeSpeed = computeSwipeSpeed();
					}
				});
			}
		}
		
		// Snapshot touch release details
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Not playing: open the pause dialog or start a new game
			if ((gameState == 6 || GameManager.paused)
					&& EGLRenderer.loadState == EGLView.STATE_ACCEPTING
					&& (GameManager.points == 0 || GameManager.paused)) {
				if (GameManager.paused && AGame.instance != null) {
					AGame.instance.requestDialog(0);
				} else {
					// Begin countdown to launch game
					GameManager.endRound();
					startGame();
				}
				return;
			}
			// Save current release position and handle asynchronously
			touchX = event.getX();
			if(event.getY() < touchY) {
				touchY = event.getY();
			}
			glView.queueEvent(new Runnable() {
				public void run() {
					if(swipeActive) {
						// Launcher control, aiming and source point is always center
						if (GameManager.getSelectedLevel() == 3) {
							// The angle runs from 25 to 85 degrees with the swipe length; a
							// half-screen swipe gives 55. The power is (4700 + speed) / 3000, e.g.
							// a speed of 1300 gives 2.0.
							launchAngleDeg = 25.0f + Math.abs((touchStartY - touchY)/screenHeight) * 60.0f;
							// Using the launcher
							swipeSpeed = computeSwipeSpeed();
							float speed = 4700.0f + swipeSpeed;	// Start from some speed to support consistent distance both near and far
							sideSpin = (touchX - touchStartX)/screenWidth * 10;
							launchPower = speed / 3000;
							hud.setPendingValue(getPowerLevel());
							swipeSpeed = 0;	// Avoid using real swipe speed in launching functions
							shoot(launchPower);
						} else {
							// Angled launch
							launchAngleDeg = 55;
							if(ASettings.method == 1) { // Speed-swipe
								swipeSpeed = computeSwipeSpeed();

								switch(GameManager.getSelectedLevel()) {
								case 0:
									sideSpin = (touchX - touchStartX)/screenWidth * 7;
									// For example, a speed of 2300 gives (23700 + 2300) / 13000 =
									// 2.0.
									launchPower = (23700.0f + swipeSpeed)/13000;
									break;
								case 1:
									sideSpin = (touchX - touchStartX)/screenWidth * 12;
									launchPower = (8000.0f + swipeSpeed)/4900;
									break;
								default:
									sideSpin = (touchX - touchStartX)/screenWidth * 24;
									launchPower = (3350.0f + swipeSpeed)/2500;
									break;
								}
								
								hud.setPendingValue(getPowerLevel());
								swipeSpeed = 0;	// Avoid using real swipe speed in launching functions
								
								shoot(launchPower);
								
							} else {
								// Swipe length based launch
								if((touchStartY - touchY)/screenHeight > 0.1f) {
									// Useful swipe
									switch(GameManager.getSelectedLevel()) {
									case 0:
										sideSpin = (touchX - touchStartX)/screenWidth * 13;
										// For example, a half-screen swipe gives 0.5 * 0.25 + 1.84
										// = 1.965.
										launchPower = (touchStartY - touchY)/screenHeight * 0.25f + 1.84f;
										break;
									case 1:
										sideSpin = (touchX - touchStartX)/screenWidth * 20;
										launchPower = (touchStartY - touchY)/screenHeight * 0.80f + 1.62f;
										break;
									default:
										sideSpin = (touchX - touchStartX)/screenWidth * 30;
										launchPower = (touchStartY - touchY)/screenHeight * 1.8f + 1.23f;
										break;
									}
									
									hud.setPendingValue(getPowerLevel());
									shoot(launchPower);
								}
							}
						}
						swipeActive = false;
					}	//end if swipe active
				}		//end on touch event handle
			});
		}
	}
	
	/**
	 * Compute swipe speed.
	 *
	 * @return The swipe speed, scaled to a 480 pixel high screen, per second.
	 */
	protected final float computeSwipeSpeed() {
		// Scales by the integer average of the screen height and 480; the +1 avoids dividing by
		// zero. For example, a height of 800 and a 320 px swipe give 240, and over 499 ms that is
		// 480 per second.
		float distance = (touchStartY - touchY)*480.0f/((screenHeight+480)/2);
		float speed = 1000*distance/((int)(SystemClock.uptimeMillis() - touchDownTime)+1);
		return  speed;
	}

	/**
	 * Handle ball throws.
	 *
	 * @param impulse the resulting ball speed (relative to previous velocity)
	 */
	public final void shoot(float impulse) {
		touchStartY = 0;
		touchY = 0;
		GameManager.attempts++;
		launchTime = SystemClock.uptimeMillis();

		if (gameState != 0)	// checks for possible duplicate touches
			return;
		if (ball != null) {
			ball.physicsEnabled = true;

			launchAngleRad = (float)Math.toRadians(launchAngleDeg);
			// using an angle in same direction like the camera
			launchDirectionRad = (float)Math.toRadians(camera.targetZ + this.sideSpin);
			horizontalSpeed = (float)(impulse * Math.cos(launchAngleRad));
			velocityZ = (float)(horizontalSpeed * Math.cos(launchDirectionRad));
			// cos(pi/2 - d) equals sin(d). For example, at d = 90 degrees all horizontal speed
			// goes to X. Z is negated so the shot heads toward negative Z, where the hoop is.
			velocityX = (float)(horizontalSpeed * Math.cos(Math.PI * 0.5 - launchDirectionRad));
			velocityY = (float) (impulse * Math.sin(launchAngleRad));
			// Throw ball at height-angle
			ball.addVelocity(velocityX, velocityY, -velocityZ);
			gameState = 1;	//projectile motion BALL RELEASED
		}
	}

	/**
	 * Sets the hud.
	 *
	 * @param hud The HUD to set, previously loaded.
	 */
	public final void setHud(HUD hud) {
		this.hud = hud;
		hud.updateText();
	}
	
	/**
	 * Sets the camera.
	 *
	 * @param camera The camera to set.
	 */
	public final void setCamera(Camera camera) {
		this.camera = camera;
	}
	
	/**
	 * Obtains the power level of the last shot. Value is also used in HUD display.
	 *
	 * @return the power level
	 */
	public static int getPowerLevel() {
		int level = 0;
		if (ASettings.method == 1) {
			// Speed swipe
			// Must be read before swipeSpeed is zeroed. For example, a speed of 6500 on a 480 px
			// screen gives 480.
			level = (int)(swipeSpeed*AGame.screenHeight/6500);
		} else {
			// Swipe length
			level = (int)((touchStartY - touchY)*AGame.screenHeight/(AGame.screenHeight * 1.7));
		}
		return level;
	}

	public final void setTowerRotation(float rotY) {
		// Only applies when the net is enabled and the tower exists.
		if (secondTower != null && ASettings.netEnabled) {
			secondTower.model.startAnimation(rotY);
		}
	}
}
