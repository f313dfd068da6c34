/*
 * A screen overlay drawn through the model's draw-texture path. frame and row become the draw
 * width and height, the offsets become the draw position, and physics is off.
 */
package com.ralnoro.basketball.engine.entities;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public class Overlay extends Object3D {
	public int offsetX, offsetY, row, frame;

	public Overlay(Context context, GL10 gl, String model) {
		super(context, gl, model);
		this.offsetX = 0;
		this.offsetY = 0;
		this.physicsEnabled = false;
	}

	@Override
	public final void draw(GL10 gl) {
		this.model.useDrawTexture = true;
		this.model.drawWidth = this.frame;
		this.model.drawHeight = this.row;
		this.model.drawX = offsetX;
		this.model.drawY = offsetY;
		super.draw(gl);
	}
}
