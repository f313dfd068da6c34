package com.ralnoro.basketball.engine.model;

import com.ralnoro.basketball.engine.util.Matrix34f;

/**
 * A joint: bind rotation (radians) and position relative to its parent, its keys, and the
 * matrices MS3DModel computes from them.
 */
public class MS3DJoint {
	String name, parentName;
	float rotX, rotY, rotZ, posX, posY, posZ;
	int rotationKeyCount, translationKeyCount;
	MS3DKeyframe[] rotationKeys, translationKeys;
	int parentIndex;
	Matrix34f localMatrix = new Matrix34f();
	Matrix34f baseMatrix = new Matrix34f();
	Matrix34f animLocal = new Matrix34f();
	Matrix34f animMatrix = new Matrix34f();
	Tangent[] tangents;

	/**
	 * Hermite tangents of a translation key.
	 */
	static class Tangent {
		float[] inTangent = new float[3];
		float[] outTangent = new float[3];
	}
}
