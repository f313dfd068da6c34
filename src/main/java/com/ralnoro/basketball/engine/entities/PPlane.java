package com.ralnoro.basketball.engine.entities;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * Physically correct plane surface functionality implementation.
 *
 */
public class PPlane extends Object3D {
	/**
	 * Object the plane follows each step. When it is null, step leaves the plane where it is.
	 */
	public Object3D target;
	
	/**
	 * Render all the elements in the scene, model coordinates are set previous to drawing primitives.
	 *
	 * @param gl (the current GLES10 context)
	 */
	@Override 
	public final void draw(GL10 gl) {
		super.draw(gl);
	}
		
	@Override
	public final void step() {
		if(target != null) {
			// The scale shrinks as the target's bottom moves away from the floor height, with a
			// floor of 0.2. For example, a distance of 20 gives a scale of 0.6 and an offset of 4
			// back in Z; a distance of 40 or more gives 0.2.
			float distance = Math.abs(this.scene.floorHeight - this.target.bounds[2]);
			this.setUniformScale(Math.max(0.2f, 1.0f - distance/50.0f));
			this.posX = this.target.posX;
			this.posY = this.scene.floorHeight + 0.3f;
			this.posZ = this.target.posZ - 0.3f - distance/5.0f;
			if(this.target instanceof GBall) {
				// This runs after the scale above, so a ball target gets one third of it, e.g. 0.6
				// becomes 0.2.
				this.setUniformScale(this.getScale()/3.0f);
			}
		}
	}
	
	/**
	 * Constructor, use specified parameters for construction.
	 *
	 * @param context The Android current graphics context.
	 * @param gl The OpenGl ES10 context.
	 * @param manifestName The model resource name.
	 */
	public PPlane(Context context, GL10 gl, String manifestName) {
		super(context, gl, manifestName);
		// Planes take no part in physics; they are scenery or follow a target.
		this.physicsEnabled = false;
	}
	/**
	 * Constructor, specified texture.
	 *
	 * @param context The Android current graphics context.
	 * @param gl The OpenGl ES10 context.
	 * @param manifestName The model resource name.
	 * @param textureName Path to texture resource.
	 */
	public PPlane(Context context, GL10 gl, String manifestName, String textureName) {
		super(context, gl, manifestName, textureName);
		this.physicsEnabled = false;
	}
}
