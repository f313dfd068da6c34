package com.ralnoro.basketball.engine.entities;

import android.content.Context;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * Encapsulates a physically correct simulation entity with an approximate cylindrical bounding geometry.
 *
 */
public class PCylinder extends Object3D {

	/** The radius. */
	public float radius = 0.0f;
	
	/** The height. */
	public float height = 0.0f;
	
	/** The last ball hit time. */
	private static long lastBallHitTime = -1;
	
	/**
	 * Constructor.
	 *
	 * @param context The Android current graphics context.
	 * @param gl The OpenGl ES10 context.
	 * @param manifestName The model resource name.
	 */
	public PCylinder(Context context, GL10 gl, String manifestName) {
		// Bounds are computed only after the superclass constructor, because they are derived from
		// the loaded model and its current scale.
		super(context, gl, manifestName);
		updateBounds();
	}
	
	/**
	 * Compute the bounding geometry as a rectangular prism with attributes coming from this object's model.
	 */
	@Override
	protected final void updateBounds() {		
		// Compute bounding geometry, note: this is an approximation
		this.radius = Math.max(Math.abs(model.bounds[0] - model.bounds[3]), Math.abs(model.bounds[2] - model.bounds[5]))
				* this.getScale() * 0.5f;
		// The radius is half the larger of the X and Z spans, and the height is the full Y span.
		// For example, X spans 4, Z spans 2 and the scale is 1.5: radius = 4 * 1.5 * 0.5 = 3.0.
		this.height = Math.abs(model.bounds[1] - model.bounds[4]) * this.getScale();
		// Bounds layout is min/max pairs: 0-1 for X, 2-3 for Y, 4-5 for Z.
		bounds[0] = (posX - radius);
		bounds[1] = (posX + radius);
		bounds[2] = (posY - height/2.0f);
		bounds[3] = (posY + height / 2.0f);
		bounds[4] = (posZ - radius);
		bounds[5] = (posZ + radius);
	}
	
	/**
	 * Checks for collisions with other physics objects, in situations where a collision is detected a realistic
	 * representation of the current object is updated.
	 *
	 * @param obj the obj
	 * @param x the x
	 * @param y the y
	 * @param z the z
	 * @return The result of the collision checking, true if the object is colliding and no further objects need to
	 *         be checked, false otherwise.
	 */
	@Override
	public boolean onCollide(Object3D obj, float x, float y, float z) {
		// A pair of fixed objects never reacts, and neither does a cylinder with physics disabled.
		if(this.physicsEnabled && !(this.fixed && obj.fixed)) {
			// Collides with another cylinder
			if (obj instanceof PCylinder) {

				// The other object is tested at its position after the proposed step (x, y, z), so
				// contact is found before the shapes overlap.
				float objRadius = ((PCylinder) obj).radius;
				float objHeight = ((PCylinder) obj).height;
				
				// Try to predict collision by checking if object is near enough given its velocity
				if (Math.abs(obj.posX + x - this.posX) < (this.radius + objRadius)
						&& Math.abs(obj.posY + y - this.posY) < (objHeight + this.height) / 2.0f
						&& Math.abs(obj.posZ + z - this.posZ) < (objRadius + this.radius)) {

					// Colliding, react:

					// Check if this object is considered moving, in which case the other blocks currently moving
					if(!this.fixed) {
						// object changes direction
						this.addVelocity(-(obj.posX - this.posX)*z*0.05f, 0.0f, Math.abs(this.posZ - obj.posZ)*z*0.2f );
						// Drag on both objects uses this object's weight.
						this.applyDrag(scene.airResistance + scene.gravity*weight);
					} 
					// Apply air drag and gravity to object being collided
					obj.applyDrag(scene.airResistance + scene.gravity*weight);
					
					// Remember the last ball hit, at most once every 7 seconds
					if(obj instanceof GBall) {
						// The timestamp is static, so it is shared by all cylinders. It starts at
						// -1, so the first ball hit is recorded; later hits within 7000 ms leave
						// it unchanged.
						if (SystemClock.uptimeMillis() - lastBallHitTime > 7000) {
							lastBallHitTime = SystemClock.uptimeMillis();
						}
					}
					
					// With zero Z velocity the Z term is zero, so the last branch only nudges X by
					// 0.015 * bounceXZ.
					if ((obj.posX - this.posX) != 0.0f && obj.velZ != 0) {
						obj.addVelocity(-(obj.posX - this.posX)*obj.velZ*0.05f, 0.0f, Math.abs(this.posZ - obj.posZ)*-obj.velZ*0.2f);						
					} else if (obj.velZ != 0) {
						obj.addVelocity(-obj.velZ * obj.bounceXZ, 0.0f, Math.abs(this.posZ - obj.posZ)*-obj.velZ*0.2f);
					}  else {
						obj.addVelocity(0.015f * obj.bounceXZ, 0.0f, Math.abs(this.posZ - obj.posZ)*-obj.velZ*0.2f);
					}
					// Returning true tells the scene to stop checking further objects for this
					// step.
					return true;
				} else {
					// No collision
					return false;
				}
			}
		}
		// Only cylinder pairs are handled here; any other object type never collides.
		return false;
	}
}
