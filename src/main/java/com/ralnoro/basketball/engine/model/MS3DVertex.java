/*
 * Vertex with an extra three-float position array.
 */
package com.ralnoro.basketball.engine.model;

public class MS3DVertex extends Vertex {
float position[] = new float[3];
}
