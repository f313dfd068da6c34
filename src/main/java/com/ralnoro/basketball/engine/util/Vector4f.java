package com.ralnoro.basketball.engine.util;

/**
 * Quaternion x, y, z, w; the identity rotation by default.
 */
public class Vector4f {
	public float x, y, z, w = 1;
}
