/*
 * Vertex with a bone id and a three-float location.
 */
package com.ralnoro.basketball.engine.model;

public class Vertex {
short boneId;
public float m_location[] = new float[3];

}
