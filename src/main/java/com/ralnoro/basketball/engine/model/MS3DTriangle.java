package com.ralnoro.basketball.engine.model;

/**
 * Adds nothing to Triangle. The constructor only chains to it.
 */
public class MS3DTriangle extends Triangle {
MS3DTriangle()
{
	super();
	
}

}
