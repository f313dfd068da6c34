/*
 * A box part of the hoop that does not move by itself. When the ball hits it, the box may play one
 * of three rim sounds. It then steps the ball back by the probe offset and sends it upward at 80%
 * of its y speed, toward positive z, with x speed raised by half.
 */
package com.ralnoro.basketball.engine.entities;

import android.content.Context;

import com.ralnoro.basketball.engine.sound.SoundManager;

import javax.microedition.khronos.opengles.GL10;

public class GRingDetail extends PBox 
{
	public GRingDetail(Context context, GL10 gl, String model) 
	{
		super(context, gl, model);
	}

	@Override
	public final void step() 
	{
		
	}
	
	@Override
	public final boolean onCollide(Object3D obj, float ax, float ay, float az) 
	{
		boolean didCollide = false;
		if (obj instanceof GBall)
		{
			didCollide = collideBall((GBall) obj,ax,ay,az);
			if (didCollide)
			{
				// The sound plays only when the z speed is above half the scene's
				// velocityThreshold.
				if (Math.abs(obj.velZ)>(scene.velocityThreshold / 2)) {
					double sr = Math.random();
						if (sr < 0.33) {
							SoundManager.playSound(6);
						} else if (sr < 0.66) {
							SoundManager.playSound(15);
						} else {
							SoundManager.playSound(16);
						}
					}
				obj.posX -= ax;
				obj.posY -= ay;
				obj.posZ -= az;
				obj.velX *= 1.5f;
				obj.velY = Math.abs(obj.velY * 0.8f);
				obj.velZ = Math.abs(obj.velZ);
			}
		}
		return didCollide;
	}
}
