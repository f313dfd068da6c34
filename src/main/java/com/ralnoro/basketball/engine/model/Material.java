package com.ralnoro.basketball.engine.model;

/**
 * Colours are RGBA. textureId is the GL id loaded for texturePath, 0 when there is none.
 */
public class Material {
	float[] ambient = new float[4];
	float[] diffuse = new float[4];
	float[] specular = new float[4];
	float[] emissive = new float[4];
	String texturePath = "";
	int textureId;
}
