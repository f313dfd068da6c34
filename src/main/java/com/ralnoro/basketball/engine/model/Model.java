/*
 * Counts and arrays of vertices, materials and triangles, plus meshes.
 */
package com.ralnoro.basketball.engine.model;

public abstract class Model {

	int   vertexCount;
	Vertex   vertices[];

	int   materialCount;
	Material materials[];

	int   triangleCount;
	Triangle triangles[];

	Mesh meshes[];

}
