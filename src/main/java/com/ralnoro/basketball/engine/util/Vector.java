package com.ralnoro.basketball.engine.util;

/**
 * Plain 3D vector used by the collision tests.
 */
public class Vector {
	public float x, y, z;

	public Vector() {
	}

	public Vector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
