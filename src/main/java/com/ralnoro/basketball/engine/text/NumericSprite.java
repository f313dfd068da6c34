/*
 * Draws a non-negative integer as OpenGL text from a single texture of digit glyphs. loadDigits
 * renders "0" to "9" into one LabelMaker and records each glyph's id and pixel advance. setValue
 * stores the number, and draw and getWidth both walk the decimal places from millions down to
 * units. Both skip leading zeros unless minDigits asks for padding. loadDigits must run before
 * draw, and release frees the texture and drops the LabelMaker.
 */
package com.ralnoro.basketball.engine.text;

import android.graphics.Paint;

import com.ralnoro.basketball.ui.AGame;

import javax.microedition.khronos.opengles.GL10;

public class NumericSprite {
	private int lastValue = -1;
	private int[] digitAdvances = new int[10];
	private int[] digitIds = new int[10];
	private int value = 0;
	
	public int minDigits;
	
	private LabelMaker labelMaker = null;

	public final void loadDigits(GL10 gl, Paint paint) {
		String digits = "0123456789";

		int width;
		int height;

		// Texture sizes are rounded up to powers of two, e.g. a font spacing of 20 gives 30, which
		// rounds to 32.
		height = nextPowerOfTwo((int) (1.5 * paint.getFontSpacing()));
		// The width fits all ten digits side by side plus a margin of 9 scaled dp.
		width = nextPowerOfTwo((int)(paint.measureText(digits) + AGame.scaleDp(9)));
		
		labelMaker = new LabelMaker(width, height);
		labelMaker.initialize(gl);
		labelMaker.beginAdding();
		for (int i = 0; i < 10; i++) {
			String ss = digits.substring(i, i + 1);
			digitIds[i] = labelMaker.add(gl, ss, paint);
			// The advance is read by loop index i, so this relies on the i-th added label being
			// digit i.
			digitAdvances[i] = (int) Math.ceil(labelMaker.getWidth(i));
		}
		labelMaker.endAdding(gl);
	}

	public final void release(GL10 gl) {
		labelMaker.shutdown(gl);
		labelMaker = null;
	}

	/**
	 * Copies the highest set bit of value-1 into every lower bit, then adds one: 30 becomes 29
	 * (11101), then 31 (11111), then 32; 32 stays 32, and 0 gives 0.
	 */
	private static int nextPowerOfTwo(int value) {
		value--;
		value |= value >> 1;
		value |= value >> 2;
		value |= value >> 4;
		value |= value >> 8;
		value |= value >> 16;
		return value + 1;
	}
	
	public final void setValue(int value) {
		if (value != lastValue) {
			this.value = value;
			lastValue = value;
		}
	}

	public final void draw(GL10 gl, float x, float baseLineY, float scaleX, float scaleY) {
		try {
			labelMaker.beginDrawing(gl, scaleX, scaleY);
			
			int d = 1000000;
					
			int digit;
			int v = value;
			// i is the index of the current place (6 for millions, 0 for units); e.g. minDigits 3
			// and value 7 draw "007".
			int i=6;
			// Digits from the millions place down to the tens, padded with leading zeros up to minDigits
			while (d >= 10) {
				if (v >= d || i < minDigits) {
					// The %10 is needed because v is never reduced here, unlike in getWidth.
					digit = (v / d)%10;
					labelMaker.draw(gl, x, baseLineY, digitIds[digit]);
					x += digitAdvances[digit];
				}
				d /= 10;
				i--;
			}
	
			// The units digit is always drawn, so a value of 0 shows as "0".
			digit = v%10;
			labelMaker.draw(gl, x, baseLineY, digitIds[digit]);
			labelMaker.endDrawing(gl);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Uses the same place rule as draw, but keeps the remainder after each printed place so v / d
	 * is the digit. The sum is unscaled, since the scale factors draw receives are not applied.
	 */
	public final float getWidth() {
		float w = 0;
		
		int d = 1000000;
		
		int v = value;
		int i=6;
		while (d >= 10) {
			if (v >= d || i < minDigits) {
				try {
					w+=digitAdvances[v / d];
					v = v % d;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			d /= 10;
			i--;
		}
		return w + digitAdvances[v%10];
	}
}
