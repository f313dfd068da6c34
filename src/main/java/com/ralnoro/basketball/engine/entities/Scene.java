package com.ralnoro.basketball.engine.entities;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * Abstract representation for game elements. Maintains the ordered list of drawable game entities and defines
 * additional global physics properties.
 *
 */
public class Scene {
	/** Number of objects in scene. */
	protected int objectCount;
	
	/** Distance from camera to center of scene. */
	private float cameraDistance = 100;
	
	/**
	 * Must stay above the fields that follow, because field initializers run in textual order and
	 * read this value.
	 */
	private float unitScale = 1.0f;
	
	/** The velocity threshold. */
	public float velocityThreshold = 0.06f * unitScale;
	
	/** The air resistance. */
	public float airResistance = 0.00005f * unitScale;
	
	/** The gravity. */
	public float gravity = 0.0018f;
	
	/** The time step. */
	public float timeStep;
	
	/** The last update time. */
	public static long mLastUpdateTime;
	
	/** All objects in scene, kept in a fixed array. */
	protected Object3D[] objects = new Object3D[32];		//limiting to 32 objects max now

	/**
	 * Setup the scene. At this point the OpenGL context should have been created and all entities can load their
	 * resources.
	 *
	 * @param context The current ANdroid application context.
	 * @param gl10 The current GL ES 1.0 context.
	 */
	public void init(Context context, GL10 gl10) {}

	/**
	 * Render all the elements in the scene, model coordinates are set previous to drawing primitives.
	 *
	 * @param gl (the current GLES10 context)
	 */
	public void draw(GL10 gl) {
		// Each object starts from a freshly reset modelview, so one object's transforms never
		// carry over to the next.
		for (int i = 0; i < objectCount; i++) {
			gl.glLoadIdentity(); // Reset The Modelview Matrix
			gl.glTranslatef(0.0f, 0.0f, -cameraDistance);		//move camera to emulate rotation around the scene center
			gl.glRotatef(0, 1.0f, 0.0f, 0.0f);
			gl.glRotatef(0, 0.0f, 1.0f, 0.0f);
			
			// Draw current object
			objects[i].draw(gl);
		}
	}

	/**
	 * Check collision against scene objects.
	 *
	 * @param obj the obj
	 * @param x the x
	 * @param y the y
	 * @param z the z
	 * @return true, if successful
	 */
	public boolean checkCollision(Object3D obj, float x, float y,
			float z) {
		// The base scene has no boundaries; subclasses supply them.
		return false;
	}
	
	/**
	 * Check interaction between different objects.
	 *
	 * @param obj the obj
	 * @param x the x
	 * @param y the y
	 * @param z the z
	 * @return true, if successful
	 */
	public boolean checkInteraction(Object3D obj, float x, float y,
			float z) {
		// The base scene has no object-to-object interaction; subclasses supply it.
		return false;
	}
}
