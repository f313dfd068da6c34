package com.ralnoro.basketball.engine.util;

/**
 * Affine transform: a 3x3 rotation in m (row major) and the translation tx, ty, tz. Starts as the
 * identity.
 */
public class Matrix34f {
	public float[] m = new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	public float tx, ty, tz;

	public final void set(Matrix34f src) {
		System.arraycopy(src.m, 0, m, 0, 9);
		tx = src.tx;
		ty = src.ty;
		tz = src.tz;
	}
}
