/*
 * An axis-aligned box collider built from a model's bounds. A ball is handled with a
 * sphere-against-box test, and a hit slows the ball and stops its z motion. A cylinder counts only
 * when its shifted extents lie fully inside the box; the box and cylinder are then pushed apart by
 * their share of the total mass.
 */
package com.ralnoro.basketball.engine.entities;

import android.content.Context;

import com.ralnoro.basketball.engine.sound.SoundManager;
import com.ralnoro.basketball.engine.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class PBox extends Object3D {
	private Vector ballVector;
	private float halfY, halfX, halfZ;
	private Vector closest;

	public PBox(Context context, GL10 gl, String model) {
		super(context, gl, model);
		this.updateBounds();
	}

	/**
	 * Field initializers run after the super constructor returns, so modelBounds is set before the
	 * constructor calls updateBounds.
	 */
	private float[] modelBounds = this.model.bounds;

	@Override
	protected final void updateBounds() {
		bounds[0] = posX + modelBounds[0] * scaleX;
		bounds[1] = posX + modelBounds[3] * scaleX;
		bounds[2] = posY + modelBounds[1] * scaleY;
		bounds[3] = posY + modelBounds[4] * scaleY;
		// Model z is negated, so bounds[4] holds the larger z. A model spanning -1..2 at posZ 0
		// gives bounds[4] = 1 and bounds[5] = -2.
		bounds[4] = posZ - modelBounds[2] * scaleZ;
		bounds[5] = posZ - modelBounds[5] * scaleZ;
	}

	@Override
	public boolean onCollide(Object3D s, float ax, float ay, float az) {
		boolean colliding = false;
		if (s instanceof GBall) {
			colliding = collideBall((GBall) s, ax, ay, az);
			if (colliding) 
			{
				if (Math.abs(s.velZ)>(scene.velocityThreshold / 2)) 
				{
					SoundManager.playSound(5); 
				}
				float drag = scene.airResistance;									
				float surfaceFrictionFactor = (scene.gravity * s.weight);
				drag += surfaceFrictionFactor;
				s.applyDrag(drag);
				// Adding -velZ after the drag sets the ball's z speed to zero.
				s.addVelocity(0, 0, -s.velZ);
			}
		} 
		else if (s instanceof PCylinder) 
		{
			float fr = ((PCylinder) s).radius;
			float hg = ((PCylinder) s).height;
			// m is this box's share of the total mass, so equal masses give 0.5.
			float m = this.mass / (this.mass + s.mass);
			float leftSide = s.posX - fr + ax;
			float rightSide = s.posX + fr + ax;
			float backSide = s.posY + hg + ay;
			float frontSide = s.posY - hg + ay;
			float maxWidth = s.posZ + fr + az;
			float minWidth = s.posZ - fr + az;
			// A hit counts only when the cylinder's extents, shifted by the probe offset, lie
			// wholly inside the box; overlap alone is not enough.
			if ((leftSide >= this.bounds[0]) && (rightSide <= this.bounds[1])
					&& (frontSide >= this.bounds[2])
					&& (backSide <= this.bounds[3])
					&& (maxWidth <= this.bounds[4])
					&& (minWidth >= this.bounds[5])) 
			{
				if (this.fixed == false) 
				{

					this.addVelocity(((1 - m) / this.bounceXZ) * ax * 0.5f,
							((1 - m) / this.bounceXZ) * ay * 0.5f, ((1 - m)
									/ this.bounceY)
									* az * 0.5f);
					float drag = scene.airResistance;
					float surfaceFrictionFactor = (scene.gravity * weight);
					drag += surfaceFrictionFactor;
					this.applyDrag(drag);
				}
				float drag = scene.airResistance;
				float surfaceFrictionFactor = (scene.gravity * s.weight);
				drag += surfaceFrictionFactor;
				s.applyDrag(drag);
				// Each component becomes -(m / bounce) × 0.5 of its value after the drag. With m
				// 0.5 and bounce 1, a speed of 4 turns into -1.
				s.addVelocity(s.velX * (-1 - (m / s.bounceXZ) * 0.5f),
						s.velY * (-1 - (m / s.bounceXZ) * 0.5f),
						(-1 - (m / s.bounceY) * 0.5f) * s.velZ);
				colliding = true;
			}
		}
		return colliding;
	}

	protected final boolean collideBall(GBall g, float ax, float ay, float az) {
		if (ballVector == null)
			ballVector = new Vector((g.posX + ax - posX), (g.posY + ay - posY),
					(g.posZ + az - posZ));
		else {
			ballVector.x = (g.posX + ax - posX);
			ballVector.y = (g.posY + ay - posY);
			ballVector.z = (g.posZ + az - posZ);
		}
		// The half sizes are taken from bounds on the first call only and then reused, so later
		// scale changes do not alter them.
		if (closest == null) {
			this.closest = new Vector();
			halfY = (Math.abs(bounds[3] - bounds[2])) / 2.0f;
			halfX = (Math.abs(bounds[0] - bounds[1])) / 2.0f;
			halfZ = (Math.abs(bounds[4] - bounds[5])) / 2.0f;
		}
		// The ball's offset is clamped to the box to find the closest point, treating the box as
		// centered on its position. Half sizes of 1, an offset of (2, 0.5, 0) and a radius of 1.2
		// give a distance of 1, which is a hit.
		if (ballVector.x < -halfX) {
			closest.x = -halfX;
		} else if (ballVector.x > halfX) {
			closest.x = halfX;
		} else
			closest.x = ballVector.x;
		if (ballVector.y < -halfY) {
			closest.y = -halfY;
		} else if (ballVector.y > halfY) {
			closest.y = halfY;
		} else
			closest.y = ballVector.y;
		if (ballVector.z < -halfZ) {
			closest.z = -halfZ;
		} else if (ballVector.z > halfZ) {
			closest.z = halfZ;
		} else
			closest.z = ballVector.z;
		ballVector.x -= closest.x;
		ballVector.y -= closest.y;
		ballVector.z -= closest.z;
		float vl = ballVector.x * ballVector.x + ballVector.y * ballVector.y
				+ ballVector.z * ballVector.z;
		if (Math.sqrt(vl) <= g.radius) {
			return true;
		}
		return false;
	}
}
