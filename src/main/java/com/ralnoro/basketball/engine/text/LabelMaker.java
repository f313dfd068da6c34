package com.ralnoro.basketball.engine.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Renders text labels side by side into one width x height texture and draws a label by its id
 * as a screen rectangle cut from that texture. Labels are added between beginAdding and endAdding
 * and drawn between beginDrawing and endDrawing.
 */
public class LabelMaker {
	private int width, height;
	private int textureId;
	private Bitmap bitmap;
	private Canvas canvas;
	private int nextX;
	private ArrayList<int[]> labels = new ArrayList<int[]>();

	/**
	 * The texture is at least one texel each way, since a Paint without font metrics asks for a
	 * height of 0.
	 */
	public LabelMaker(int width, int height) {
		this.width = Math.max(1, width);
		this.height = Math.max(1, height);
	}

	public final void initialize(GL10 gl) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	}

	public final void beginAdding() {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		bitmap.eraseColor(0);
		nextX = 0;
		labels.clear();
	}

	/**
	 * Returns the label id, counting from 0 in the order of the calls. Labels go side by side from
	 * the top left; the caller sizes the texture so that they fit.
	 */
	public final int add(GL10 gl, String text, Paint paint) {
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		int labelWidth = (int) Math.ceil(paint.measureText(text));
		canvas.drawText(text, nextX, -metrics.ascent, paint);
		// x of the label in the bitmap, its size and the distance from its bottom to the baseline
		labels.add(new int[] { nextX, labelWidth, metrics.descent - metrics.ascent, metrics.descent });
		nextX += labelWidth;
		return labels.size() - 1;
	}

	public final float getWidth(int labelId) {
		return labels.get(labelId)[1];
	}

	/**
	 * Uploads the labels as MS3DModel.loadTexture uploads a bitmap: rows flipped, RGBA bytes.
	 */
	public final void endAdding(GL10 gl) {
		int[] data = new int[width * height];
		bitmap.getPixels(data, 0, width, 0, 0, width, height);
		ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
		buffer.order(ByteOrder.BIG_ENDIAN);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int c = data[(height - 1 - i) * width + j];
				buffer.put((byte) ((c >> 16) & 0xFF));
				buffer.put((byte) ((c >> 8) & 0xFF));
				buffer.put((byte) (c & 0xFF));
				buffer.put((byte) ((c >> 24) & 0xFF));
			}
		}
		buffer.position(0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
		bitmap.recycle();
		bitmap = null;
		canvas = null;
	}

	public final void shutdown(GL10 gl) {
		if (textureId != 0) {
			gl.glDeleteTextures(1, new int[] { textureId }, 0);
			textureId = 0;
		}
	}

	/**
	 * Draw texture works in window pixels, so the view size needs no projection here.
	 */
	public final void beginDrawing(GL10 gl, float viewWidth, float viewHeight) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * x is the left edge and y the baseline, in window pixels from the bottom left.
	 */
	public final void draw(GL10 gl, float x, float y, int labelId) {
		int[] label = labels.get(labelId);
		// The texture rows are flipped, so the labels' top row is texture row height - 1.
		int[] crop = new int[] { label[0], height - label[2], label[1], label[2] };
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
		((GL11Ext) gl).glDrawTexfOES(x, y - label[3], 0, label[1], label[2]);
	}

	public final void endDrawing(GL10 gl) {
		gl.glDisable(GL10.GL_BLEND);
	}
}
