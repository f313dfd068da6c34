package com.ralnoro.basketball.engine.util;

/**
 * Point or euler angles, as the Mathlib calls read it.
 */
public class Vector3f {
	public float x, y, z;
}
