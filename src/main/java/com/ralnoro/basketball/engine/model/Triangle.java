package com.ralnoro.basketball.engine.model;

public class Triangle {
int vertexIndices[] = new int[]{0,0,0};   // array of triangle vertex indices 
float vertexNormals[][],     // array of triangle vertex normals 
		  									faceNormal[];      // array of triangle facenormal 

float vertexUVs[];       //These will hold the texture UVs for our triangles 

/**
 * Replaces the initializer arrays. Each vertex gets one 3-component normal, hence 3x3.
 */
public Triangle(){
	vertexIndices = new int[3];
	faceNormal = new float[3];
	vertexUVs = new float[3];
	vertexNormals = new float[3][3];
}

}
