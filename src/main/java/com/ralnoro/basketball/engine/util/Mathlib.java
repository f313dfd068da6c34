package com.ralnoro.basketball.engine.util;

/**
 * Joint maths for the skinned models. Euler angles rotate about X first, then Y, then Z, so the
 * matrix is Rz * Ry * Rx.
 */
public class Mathlib {

	/**
	 * Angles in degrees. Only the rotation part of out is written.
	 */
	public static void eulerToMatrix(Vector3f angles, Matrix34f out) {
		double x = Math.toRadians(angles.x), y = Math.toRadians(angles.y), z = Math.toRadians(angles.z);
		float cx = (float) Math.cos(x), sx = (float) Math.sin(x);
		float cy = (float) Math.cos(y), sy = (float) Math.sin(y);
		float cz = (float) Math.cos(z), sz = (float) Math.sin(z);
		float[] m = out.m;
		m[0] = cy * cz; m[1] = sx * sy * cz - cx * sz; m[2] = cx * sy * cz + sx * sz;
		m[3] = cy * sz; m[4] = sx * sy * sz + cx * cz; m[5] = cx * sy * sz - sx * cz;
		m[6] = -sy;     m[7] = sx * cy;                m[8] = cx * cy;
	}

	/**
	 * Angles in radians, same order as eulerToMatrix.
	 */
	public static void eulerToQuat(Vector3f angles, Vector4f out) {
		double cx = Math.cos(angles.x / 2), sx = Math.sin(angles.x / 2);
		double cy = Math.cos(angles.y / 2), sy = Math.sin(angles.y / 2);
		double cz = Math.cos(angles.z / 2), sz = Math.sin(angles.z / 2);
		out.w = (float) (cz * cy * cx + sz * sy * sx);
		out.x = (float) (cz * cy * sx - sz * sy * cx);
		out.y = (float) (cz * sy * cx + sz * cy * sx);
		out.z = (float) (sz * cy * cx - cz * sy * sx);
	}

	/**
	 * Spherical blend from a (t = 0) to b (t = 1) along the shorter arc.
	 */
	public static void slerp(Vector4f a, Vector4f b, float t, Vector4f out) {
		float bx = b.x, by = b.y, bz = b.z, bw = b.w;
		double cos = a.x * bx + a.y * by + a.z * bz + a.w * bw;
		if (cos < 0) {
			cos = -cos;
			bx = -bx; by = -by; bz = -bz; bw = -bw;
		}
		double ka = 1 - t, kb = t;
		if (cos < 0.9999) {
			double angle = Math.acos(cos), sin = Math.sin(angle);
			ka = Math.sin((1 - t) * angle) / sin;
			kb = Math.sin(t * angle) / sin;
		}
		out.x = (float) (ka * a.x + kb * bx);
		out.y = (float) (ka * a.y + kb * by);
		out.z = (float) (ka * a.z + kb * bz);
		out.w = (float) (ka * a.w + kb * bw);
	}

	/**
	 * Only the rotation part of out is written.
	 */
	public static void quatToMatrix(Vector4f q, Matrix34f out) {
		float x = q.x, y = q.y, z = q.z, w = q.w;
		float[] m = out.m;
		m[0] = 1 - 2 * (y * y + z * z); m[1] = 2 * (x * y - w * z);     m[2] = 2 * (x * z + w * y);
		m[3] = 2 * (x * y + w * z);     m[4] = 1 - 2 * (x * x + z * z); m[5] = 2 * (y * z - w * x);
		m[6] = 2 * (x * z - w * y);     m[7] = 2 * (y * z + w * x);     m[8] = 1 - 2 * (x * x + y * y);
	}

	/**
	 * out = a * b, so b is applied first. out may be a or b.
	 */
	public static void multiply(Matrix34f a, Matrix34f b, Matrix34f out) {
		float[] r = new float[9];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				r[i * 3 + j] = a.m[i * 3] * b.m[j] + a.m[i * 3 + 1] * b.m[3 + j] + a.m[i * 3 + 2] * b.m[6 + j];
			}
		}
		float tx = a.m[0] * b.tx + a.m[1] * b.ty + a.m[2] * b.tz + a.tx;
		float ty = a.m[3] * b.tx + a.m[4] * b.ty + a.m[5] * b.tz + a.ty;
		float tz = a.m[6] * b.tx + a.m[7] * b.ty + a.m[8] * b.tz + a.tz;
		System.arraycopy(r, 0, out.m, 0, 9);
		out.tx = tx;
		out.ty = ty;
		out.tz = tz;
	}

	public static void transformPoint(Vector3f p, Matrix34f m, Vector3f out) {
		float x = p.x, y = p.y, z = p.z;
		out.x = m.m[0] * x + m.m[1] * y + m.m[2] * z + m.tx;
		out.y = m.m[3] * x + m.m[4] * y + m.m[5] * z + m.ty;
		out.z = m.m[6] * x + m.m[7] * y + m.m[8] * z + m.tz;
	}

	/**
	 * Undoes transformPoint for a rotation matrix: the transpose of the rotation times p - t.
	 */
	public static void inverseTransformPoint(Vector3f p, Matrix34f m, Vector3f out) {
		float x = p.x - m.tx, y = p.y - m.ty, z = p.z - m.tz;
		out.x = m.m[0] * x + m.m[3] * y + m.m[6] * z;
		out.y = m.m[1] * x + m.m[4] * y + m.m[7] * z;
		out.z = m.m[2] * x + m.m[5] * y + m.m[8] * z;
	}
}
