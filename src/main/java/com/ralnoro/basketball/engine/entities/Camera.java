/*
 * Holds the camera rotation, field of view (60 by default) and target point.
 */
package com.ralnoro.basketball.engine.entities;

public class Camera {
	public float rotation;
	public float fieldOfView = 60.0f;
	public float targetX, targetY, targetZ;
}
