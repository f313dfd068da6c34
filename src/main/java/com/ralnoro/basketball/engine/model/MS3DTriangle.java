package com.ralnoro.basketball.engine.model;

/**
 * Adds the texture coordinates s and t of its three vertices.
 */
public class MS3DTriangle extends Triangle {
float s[] = new float[3], t[] = new float[3];

MS3DTriangle()
{
	super();
	
}

}
