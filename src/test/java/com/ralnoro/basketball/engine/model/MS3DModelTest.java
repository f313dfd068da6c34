package com.ralnoro.basketball.engine.model;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class MS3DModelTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * One triangle, no material, one joint at (0, 2, 0) turned 90 degrees about Z (radians, as
	 * the file keeps them) with two rotation keys: none at 0 s, 90 degrees about Y at 1 s.
	 */
	private static byte[] file() {
		ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		b.put("MS3D000000".getBytes()).putInt(4);
		float[][] vertices = { { 0, 3, 0 }, { 1, 0, 2 }, { -1, -1, -2 } };
		b.putShort((short) 3);
		for (float[] v : vertices) {
			b.put((byte) 0).putFloat(v[0]).putFloat(v[1]).putFloat(v[2]).put((byte) 0).put((byte) 1);
		}
		b.putShort((short) 1).putShort((short) 0).putShort((short) 0).putShort((short) 1).putShort((short) 2);
		b.put(new byte[15 * 4]).put((byte) 1).put((byte) 0); // normals, s, t
		b.putShort((short) 1).put((byte) 0).put(new byte[32]).putShort((short) 1).putShort((short) 0).put((byte) -1);
		b.putShort((short) 0); // materials
		b.putFloat(10).putFloat(0).putInt(20).putShort((short) 1); // 10 fps, 20 frames, 1 joint
		b.put((byte) 0).put(Arrays.copyOf("j0".getBytes(), 32)).put(new byte[32]);
		b.putFloat(0).putFloat(0).putFloat((float) (Math.PI / 2)).putFloat(0).putFloat(2).putFloat(0);
		b.putShort((short) 2).putShort((short) 0);
		b.putFloat(0).putFloat(0).putFloat(0).putFloat(0);
		b.putFloat(1).putFloat(0).putFloat((float) (Math.PI / 2)).putFloat(0);
		return Arrays.copyOf(b.array(), b.position());
	}

	/** A context whose assets are a package holding only the file made above. */
	private Context context() throws Exception {
		File apk = folder.newFile("model.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/joint.ms3d"));
			zip.write(file());
		}
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		return new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Context getApplicationContext() {
				return this;
			}

			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
	}

	@Test
	public void loadsBoundsAndSkinsTheJointedVertex() throws Exception {
		final FloatBuffer[] drawn = new FloatBuffer[1];
		GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glVertexPointer"))
						drawn[0] = ((ByteBuffer) args[3]).order(ByteOrder.nativeOrder()).asFloatBuffer();
					return null;
				});
		MS3DModel model = new MS3DModel(context(), gl, "joint.ms3d", false);
		assertArrayEquals(new float[] { -1, -1, -2, 1, 3, 2 }, model.bounds, 0);

		model.startAnimation(10);
		model.update(250); // the first frame shows the bind pose
		model.draw(gl);
		assertArrayEquals(new float[] { 0, 3, 0 }, vertex(drawn[0]), 1e-5f);

		// Half way between the keys: 45 degrees about Y in the joint's space, which the bind
		// rotation turns about Z; (0, 3, 0) is (1, 0, 0) in that space.
		model.update(250);
		model.draw(gl);
		float h = (float) Math.sqrt(0.5);
		assertArrayEquals(new float[] { 0, 2 + h, -h }, vertex(drawn[0]), 1e-5f);

		model.update(600); // past the last key
		model.draw(gl);
		assertArrayEquals(new float[] { 0, 2, -1 }, vertex(drawn[0]), 1e-5f);
	}

	private static float[] vertex(FloatBuffer buffer) {
		return new float[] { buffer.get(0), buffer.get(1), buffer.get(2) };
	}
}
