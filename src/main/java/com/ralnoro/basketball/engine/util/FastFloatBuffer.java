package com.ralnoro.basketball.engine.util;

import java.lang.ref.SoftReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * <p>
 * Converts a float array to a direct float buffer by writing the raw int bits
 * of the floats through an int view of the same direct byte buffer.
 */
public class FastFloatBuffer {
	/**
	 * The byte, float and int views share memory but keep separate positions.
	 */
	public ByteBuffer buffer;
	private FloatBuffer floatBuffer;
	private IntBuffer intBuffer;
	
	private static SoftReference scratchCache = new SoftReference(new int[0]);
	
	/**
	 * Creates a fast float buffer. The capacity is in floats...
	 * @param capacity
	 * 		The capacity of the fast float buffer in <b>floats</b>
	 */
	public FastFloatBuffer (int capacity) {
		// Four bytes per float; native order so the float bits read back correctly.
		buffer = ByteBuffer.allocateDirect(capacity * 4).order(ByteOrder.nativeOrder());
		floatBuffer = buffer.asFloatBuffer();
		intBuffer = buffer.asIntBuffer();
	}

	/**
	 * Puts some floats in the buffer. Use {@link FastFloatBuffer#rewind()} to
	 * reset the position.
	 * @param data
	 * 		The floats to be put
	 */
	public final void putFloats (final float [] data) {
		// The scratch array is static and shared by every instance, so calls must not overlap; it
		// only grows.
		int [] scratch = (int[]) scratchCache.get();
		if (scratch == null || scratch.length < data.length) {
			scratch = new int[data.length];
			scratchCache = new SoftReference(scratch);
		}
			
		for (int i=0, len = data.length; i < len; i++) {
			scratch[i] = Float.floatToRawIntBits(data[i]);
		}
		((Buffer) buffer).position(buffer.position() + (data.length * 4));
		((Buffer) floatBuffer).position(floatBuffer.position() + data.length);
		// Only the int view advances itself, so the other two views are moved by hand first, e.g.
		// 6 floats add 24 bytes and 6 floats.
		intBuffer.put(scratch, 0, data.length);
	}

	/**
	 * Rewind the buffers (put the position at 0)
	 */
	public final void rewind () {
		((Buffer) buffer).position(0);
		((Buffer) floatBuffer).position(0);
		((Buffer) intBuffer).position(0);
	}
}
