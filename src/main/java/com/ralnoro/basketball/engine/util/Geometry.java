/*
 * Vector helpers for float[3] arrays and Vertex locations: a cross product and a unit face normal
 * built from three vertices.
 */
package com.ralnoro.basketball.engine.util;

import com.ralnoro.basketball.engine.model.Vertex;

public class Geometry {

/**
 * Computes the cross product of v0 and v1.
 */
public static float[] crossProduct(float[] v0, float[] v1) {
	float[] crossProduct = {
			v0[1] * v1[2] - v0[2] * v1[1],
			v0[2] * v1[0] - v0[0] * v1[2],
			v0[0] * v1[1] - v0[1] * v1[0]
	};
	return crossProduct;
}

/**
 * Crosses the edges v0−v1 and v1−v2 and normalizes the result, reading only the first three
 * vertices. The winding order decides the direction: v0=(1,0,0), v1=(0,0,0), v2=(0,1,0) give
 * a=(1,0,0), b=(0,-1,0) and a normal of (0,0,-1). Swapping two of the vertices flips it.
 */
public static Vertex getNormal(Vertex[] v) {
	Vertex a = new Vertex();
	Vertex b = new Vertex();
	Vertex norm = new Vertex();

	a.m_location[0] = v[0].m_location[0] - v[1].m_location[0];
	a.m_location[1] = v[0].m_location[1] - v[1].m_location[1];
	a.m_location[2] = v[0].m_location[2] - v[1].m_location[2];

	b.m_location[0] = v[1].m_location[0] - v[2].m_location[0];
	b.m_location[1] = v[1].m_location[1] - v[2].m_location[1];
	b.m_location[2] = v[1].m_location[2] - v[2].m_location[2];

	norm.m_location[0] = a.m_location[1] * b.m_location[2] - a.m_location[2]
			* b.m_location[1];
	norm.m_location[1] = a.m_location[2] * b.m_location[0] - a.m_location[0]
			* b.m_location[2];
	norm.m_location[2] = a.m_location[0] * b.m_location[1] - a.m_location[1]
			* b.m_location[0];

	return normalize(norm);
}

/**
 * Scales v in place and returns the same object. For example, (3,0,4) has length 5 and becomes
 * (0.6,0,0.8). A zero vector stays zero because its length is replaced by 1.
 */
public static Vertex normalize(Vertex v) {
	float len = (float) Math.sqrt(v.m_location[0] * v.m_location[0]
			+ v.m_location[1] * v.m_location[1] + v.m_location[2]
			* v.m_location[2]);

	if (len == 0.0f)
		len = 1.0f;

	v.m_location[0] /= len;
	v.m_location[1] /= len;
	v.m_location[2] /= len;

	return v;
}

}
