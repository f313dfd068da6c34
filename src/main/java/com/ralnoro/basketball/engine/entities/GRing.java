/*
 * A hoop ring that scores baskets and deflects the ball off its rim. onCollide first uses the
 * active flag to track a ball that enters the ring from above and then drops below it, which adds
 * a point and plays a sound. It then treats the rim as a circle of the ring's radius. When the
 * ball touches that circle, onCollide steps the ball back and pushes it away from the rim.
 */
package com.ralnoro.basketball.engine.entities;

import android.content.Context;
import android.os.SystemClock;

import com.ralnoro.basketball.engine.sound.SoundManager;
import com.ralnoro.basketball.game.GameManager;
import com.ralnoro.basketball.ui.ASettings;

import javax.microedition.khronos.opengles.GL10;

public class GRing extends PCylinder {
	public GRing(Context context, GL10 gl, String model) {
		super(context, gl, model);
	}

	@Override
	public final void step() {
	}

	/**
	 * Sway of the ring toward the board. The holder is placed this much further back; the ring
	 * never moves, so it stays 0.
	 */
	public float swayY;

	private boolean active;
	private long lastTimeCollided;
	private float ballRadius, heightDiff, offsetX, offsetZ;
	private double radialDistance, penetration, normalX, normalY, normalZ,
			normalLength, energyLoss, speed;

	@Override
	public final boolean onCollide(Object3D obj, float ax, float ay, float az) {
		boolean didCollide = false;
		if (obj instanceof GBall) {
			ballRadius = ((GBall) obj).radius;
			heightDiff = obj.posY - posY;
			offsetX = obj.posX - posX;
			offsetZ = obj.posZ - posZ;
			radialDistance = Math.sqrt(offsetX * offsetX + offsetZ * offsetZ);
			// The ring is armed when the ball is above it and well inside the rim. Radius 10 and
			// ball radius 4 need a radial distance under 6/0.9 ≈ 6.67.
			if (radialDistance * 0.9f < radius - ballRadius && heightDiff > 0
					&& active == false)
				active = true;
			// A point counts only when the armed ball is below the ring by less than its diameter
			// and still inside. Points are capped at attempts.
			if (active == true && radialDistance * 0.9f < radius - ballRadius
					&& heightDiff < 0 && heightDiff > -ballRadius * 2) {
				active = false;
				GameManager.points++;
				if (GameManager.points > GameManager.attempts) {
					GameManager.points = GameManager.attempts;
				}
				GameManager.pending = true;
				if (ASettings.towerMode) {
					if (Math.random() > 0.5)
						SoundManager.playSound(12);
					else
						SoundManager.playSound(13);
					// The net swings faster the faster the ball falls. For example, velY -1 gives
					// an animation speed of 90 + 0.6*40 = 114.
					scene.setTowerRotation(90 + (-obj.velY-0.4f)*40);
				} else {
					SoundManager.playSound(10);
				}
			}
			if (radialDistance < radius + ballRadius
					&& radialDistance >= radius - ballRadius * 4 / 3
					&& heightDiff <= ballRadius) {
				// This is the distance from the ball center to the nearest point of the rim
				// circle, in the vertical plane through the center, minus the ball radius. Zero or
				// less means contact.
				penetration = (Math.sqrt(heightDiff * heightDiff
						+ (radialDistance - radius)
						* (radialDistance - radius)))
						- ballRadius;
				if (penetration <= 0) {
					obj.posX -= obj.velX;
					obj.posY -= obj.velY;
					obj.posZ -= obj.velZ;
					// The horizontal part points from the ball center toward the rim, and normalY
					// is the penetration, which is zero or negative.
					normalX = (offsetX / radialDistance) * radius - offsetX;
					normalZ = (offsetZ / radialDistance) * radius - offsetZ;
					normalY = penetration;
					normalLength = Math.sqrt(normalX * normalX + normalY
							* normalY + normalZ * normalZ);
					// A ball exactly on the ring axis gives a length of zero, and 1 avoids
					// dividing by zero.
					if (normalLength == 0) {
						normalLength = 1;
					}
					normalX /= normalLength;
					normalY /= normalLength;
					normalZ /= normalLength;
					energyLoss = 0.6;
					// The new velocity keeps 40% of the old one and adds 60% of its speed away
					// from the rim.
					speed = Math.sqrt(obj.velX * obj.velX + obj.velY * obj.velY
							+ obj.velZ * obj.velZ)
							* energyLoss;						
					obj.setVelocity(obj.velX * (1 - energyLoss) - normalX * speed,
							obj.velY * (1 - energyLoss) - normalY * speed, obj.velZ
									* (1 - energyLoss) - normalZ * speed);
					// A ball left with little horizontal speed either way is lifted to 1.5 ×
					// velocityThreshold.
					if (Math.abs(obj.velX) < (scene.velocityThreshold / 8)
							&& Math.abs(obj.velZ) < (scene.velocityThreshold / 8)) {
						obj.velY = scene.velocityThreshold * 1.5f;
					}
					// currentThreadTimeMillis counts thread CPU time, so the 250 ms gap between
					// rim sounds is measured on that clock.
					if (speed >= (scene.velocityThreshold / 8) && (SystemClock.currentThreadTimeMillis() - lastTimeCollided) > 250) {
						lastTimeCollided = SystemClock.currentThreadTimeMillis();
						double sr = Math.random();
						if (sr < 0.33) {
							SoundManager.playSound(6);
						} else if (sr < 0.66) {
							SoundManager.playSound(15);
						} else {
							SoundManager.playSound(16);
						}
					}
					didCollide = true;
				} else if (heightDiff < 0 && heightDiff > -ballRadius * 3) {
					normalX = offsetX;
					normalZ = offsetZ;
					normalLength = Math.sqrt(normalX * normalX + normalZ
							* normalZ);
					if (normalLength == 0) {
						normalLength = 1;
					}
					normalX /= normalLength;
					normalZ /= normalLength;
					energyLoss = 0.3;
					speed = Math.sqrt(obj.velX * obj.velX + obj.velY * obj.velY
							+ obj.velZ * obj.velZ)
							* energyLoss;
					obj.setVelocity(obj.velX * (1 - energyLoss) - normalX * speed,
							obj.velY / 1.15f, obj.velZ * (1 - energyLoss) - normalZ
									* speed);
				}
			}
		}
		return didCollide;
	}
}
