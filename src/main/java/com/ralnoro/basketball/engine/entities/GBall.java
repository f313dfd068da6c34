/*
 * A ball entity whose bounds are a sphere. The constructor sets its mass and bounce, turns off the
 * base physics step and computes the radius.
 */
package com.ralnoro.basketball.engine.entities;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public class GBall extends Object3D 
{
	public float radius = 0;
	public GBall(Context context, GL10 gl, String model) {
		super(context, gl, model);
		this.mass = 5f;
		this.bounceXZ = 8;
		this.bounceY = 1.4f;
		this.physicsEnabled = false;
		this.weight = 40;
		updateBounds();
	}

	@Override
	protected final void updateBounds() {
		// The radius is half the larger model extent in x or z, times the mean scale. Extents 2
		// and 1.8 at scale 1.5 give 1.5.
		radius = Math.max(Math.abs(model.bounds[0] - model.bounds[3]),
				Math.abs(model.bounds[2] - model.bounds[5])) * getScale() * 0.5f;
		bounds[0] = posX - radius;
		bounds[1] = posX + radius;
		bounds[2] = posY - radius;
		bounds[3] = posY + radius;
		bounds[4] = posZ - radius;
		bounds[5] = posZ + radius;
	}

	@Override
	public final void draw(GL10 gl) {
		super.draw(gl);
	}
}
