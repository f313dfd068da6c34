package com.ralnoro.basketball.engine.model;

/**
 * One rotation (radians) or translation key of a joint at time seconds.
 */
public class MS3DKeyframe {
	float time, x, y, z;

	MS3DKeyframe(float time, float x, float y, float z) {
		this.time = time;
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
