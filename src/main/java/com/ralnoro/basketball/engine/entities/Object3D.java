/*
 * Base scene entity: a loaded model with position, rotation, scale, velocity and a bounds array
 * that subclasses fill in updateBounds. step moves the entity by one time step per axis, asks the
 * scene for collisions and applies gravity, bounce and drag. draw applies the transform to the
 * current GL matrix and draws the model. Subclasses override onCollide to react when other objects
 * hit them.
 */
package com.ralnoro.basketball.engine.entities;

import android.content.Context;

import com.ralnoro.basketball.engine.model.MS3DModel;

import javax.microedition.khronos.opengles.GL10;

public class Object3D {
	protected MS3DModel model;
	public float posX = 0, posY = 0, posZ = 0;
	public float rotX = 0, rotY = 0, rotZ = 0;
	public float velX = 0, velY = 0, velZ = 0;
	/**
	 * Subclasses fill this in updateBounds as minX, maxX, minY, maxY, then two z limits. The base
	 * class leaves it at zero.
	 */
	protected float[] bounds = {0,0,0,0,0,0};
	public float scaleY = 1;
	public float scaleX = 1;
	public float scaleZ = 1;
	public float bounceXZ = 1;
	public float bounceY = 1;
	public float weight = 3;
	public float mass = 1;
	public boolean physicsEnabled = true;
	public boolean fixed = false;
	public boolean visible = true;
	private double swayX;
	private float dy,dz;

	protected SceneBBall scene;

	public Object3D() {
	}

	public Object3D(Context context, GL10 gl, String model) {
		this.model = new MS3DModel(context, gl, model, false);
		// The model name must contain a dot, or substring throws.
		String n = model.substring(0,model.lastIndexOf("."));
	}

	public Object3D(Context context, GL10 gl, String model, String texture) {
		this.model = new MS3DModel(context, gl, model, texture, false);
		String n = model.substring(0,model.lastIndexOf("."));
	}

	public Object3D(Context context, GL10 gl, String model, boolean lookup) {
		this.model = new MS3DModel(context, gl, model, true);
		String n = model.substring(0,model.lastIndexOf("."));
	}

	public Object3D(Context context, GL10 gl, String model, String texture, boolean lookup) {
		this.model = new MS3DModel(context, gl, model, texture, true);
		String n = model.substring(0,model.lastIndexOf("."));
	}

	public void draw(GL10 gl) {
		if (visible) 
		{
			if (scene != null) 
			{
				// With a sway angle of zero, dy is 0 and dz equals posZ, so this branch translates
				// to the same point as the plain one below.
				swayX = Math.toRadians(-0.0);
				dy = (float) (posZ * Math.sin(swayX));
				dz = (float) (posZ * Math.cos(swayX));
				gl.glTranslatef(posX, posY + dy, dz);
			} 
			else 
			{
				gl.glTranslatef(posX, posY, posZ);
			}
			// The rotations apply in x, y, z order after the translation and are not undone here.
			gl.glRotatef(rotX, 1, 0, 0);
			gl.glRotatef(rotY, 0, 1, 0);
			gl.glRotatef(rotZ, 0, 0, 1);
			if (scaleX != 1 || scaleY != 1 || scaleZ != 1)
				gl.glScalef(this.scaleX, this.scaleY, this.scaleZ);
			model.draw(gl);
		}
	}

	public final void setScale(float scaleX, float scaleY, float scaleZ) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.scaleZ = scaleZ;
		updateBounds();
	}

	public final void setUniformScale(float scale) {
		this.scaleX = scale;
		this.scaleY = scale;
		this.scaleZ = scale;
		updateBounds();
	}

	public final float getScale() {
		// Returns the mean of the three scales, so (1, 2, 3) gives 2.
		return (scaleX + scaleY + scaleZ) / 3;
	}

	public final void addVelocity(float x, float y, float z) {
		this.velX += x;
		this.velY += y;
		this.velZ += z;
	}

	public final void setModelFrame(int mFrame) {
		model.setMaterial(mFrame);
	}

	public void step() 
	{
		// step needs scene to be set, because it reads timeStep, gravity and the drag values from
		// it.
		float timeStep = scene.timeStep;
		if (physicsEnabled == true) 
		{
			updateBounds();
			if (!fixed) 
			{
				// probe each axis for interactions; the calls stop at the first hit
				if (hitsSceneMoving(velX * timeStep, 0, 0) == false 
						&& hitsSceneMoving(0, 0, velZ * timeStep) == false 
						&& hitsSceneMoving(0, velY * timeStep, 0) == false) 
				{
					
				}
				float drag = scene.airResistance;
				// The y axis goes first. In free fall, velocityThreshold × timeStep is subtracted
				// from velY before the move. A hit instead reverses velY divided by bounceY, so -7
				// with bounceY 1.4 becomes 5, and adds surface friction to the drag.
				if (hitsSceneAt(0, velY * timeStep, 0) == false)
				{
					velY -= scene.velocityThreshold * timeStep;
					posY += velY * timeStep;
				} 
				else 
				{								
					float surfaceFrictionFactor = (scene.gravity * weight);
					drag += surfaceFrictionFactor;
					velY = -(velY / (bounceY));
				}
				// z and then x move only if the probe is clear. A hit reverses the speed, divides
				// it by bounceXZ and halves it, so 4 with bounceXZ 1 becomes -2.
				if (hitsSceneAt(0, 0, velZ * timeStep) == false) 
				{					
					posZ += velZ * timeStep;
				} 
				else 
				{					
						velZ = -(velZ / (bounceXZ)) * 0.50f;
				}
				if (hitsSceneAt(velX * timeStep, 0, 0) == false) 
				{	
					posX += velX * timeStep;
				} 
				else 
				{					
						velX = -(velX / (bounceXZ)) * 0.50f;
				}
				applyDrag(drag);
			}
		}
	}

	protected final void applyDrag(float amt)
	{
		// Both sign branches scale the speed by 1 - 5 × amt, so amt 0.02 keeps 90%. Speeds below
		// amt then stop.
		if (velX>0) velX -= velX * amt*5;
		if (velX<0) velX -= velX * amt*5;
		if (velZ>0) velZ -= velZ * amt*5;
		if (velZ<0) velZ -= velZ * amt*5;
		if (Math.abs(velX) < amt) velX = 0;
		if (Math.abs(velZ) < amt) velZ = 0;
	}

	private boolean hitsSceneAt(float x, float y, float z) {
		// Both probes report no hit while scene is unset.
		return this.scene != null && this.scene.checkCollision(this, x, y, z);
	}

	private boolean hitsSceneMoving(float x, float y, float z) {
		return this.scene != null && this.scene.checkInteraction(this, x, y, z);
	}

	public final void setVelocity(double velX, double velY, double velZ)
	{
		this.velX = (float) velX;
		this.velY = (float) velY;
		this.velZ = (float) velZ;	
	}

	protected void updateBounds() {
	}

	public boolean onCollide(Object3D s, float ax, float ay, float az) {
		return false;
	}

	public final void setAnimationTime(long animTime) {
		this.model.update(animTime);
	}
}
