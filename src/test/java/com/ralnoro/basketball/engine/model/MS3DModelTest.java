package com.ralnoro.basketball.engine.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

@RunWith(RobolectricTestRunner.class)
public class MS3DModelTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * One triangle and one material without a texture path. Joint j0 at (0, 2, 0) turned 90
	 * degrees about Z (radians, as the file keeps them) has two rotation keys: none at 0 s, 90
	 * degrees about Y at 1 s. Joint j1 at the origin has no rotation keys and two translation keys:
	 * none at 0 s, (2, 0, 0) at 1 s. The second vertex uses j1, the others j0.
	 */
	private static byte[] file() {
		ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		b.put("MS3D000000".getBytes()).putInt(4);
		float[][] vertices = { { 0, 3, 0, 0 }, { 1, 0, 2, 1 }, { -1, -1, -2, 0 } };
		b.putShort((short) 3);
		for (float[] v : vertices) {
			b.put((byte) 0).putFloat(v[0]).putFloat(v[1]).putFloat(v[2]).put((byte) v[3]).put((byte) 1);
		}
		b.putShort((short) 1).putShort((short) 0).putShort((short) 0).putShort((short) 1).putShort((short) 2);
		b.put(new byte[15 * 4]).put((byte) 1).put((byte) 0); // normals, s, t
		b.putShort((short) 1).put((byte) 0).put(new byte[32]).putShort((short) 1).putShort((short) 0).put((byte) -1);
		b.putShort((short) 1).put(new byte[361]); // materials
		b.putFloat(10).putFloat(0).putInt(20).putShort((short) 2); // 10 fps, 20 frames, 2 joints
		b.put((byte) 0).put(Arrays.copyOf("j0".getBytes(), 32)).put(new byte[32]);
		b.putFloat(0).putFloat(0).putFloat((float) (Math.PI / 2)).putFloat(0).putFloat(2).putFloat(0);
		b.putShort((short) 2).putShort((short) 0);
		b.putFloat(0).putFloat(0).putFloat(0).putFloat(0);
		b.putFloat(1).putFloat(0).putFloat((float) (Math.PI / 2)).putFloat(0);
		b.put((byte) 0).put(Arrays.copyOf("j1".getBytes(), 32)).put(new byte[32 + 24]);
		b.putShort((short) 0).putShort((short) 2);
		b.putFloat(0).putFloat(0).putFloat(0).putFloat(0);
		b.putFloat(1).putFloat(2).putFloat(0).putFloat(0);
		return Arrays.copyOf(b.array(), b.position());
	}

	/** A context whose assets are a package holding the file made above and 4x2 a.png, b.png. */
	private Context context() throws Exception {
		File apk = folder.newFile("model.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/joint.ms3d"));
			zip.write(file());
			for (String name : new String[] { "a.png", "b.png" }) {
				zip.putNextEntry(new ZipEntry("assets/" + name));
				ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB), "png", zip);
			}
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

	private int ids;

	/** A GL that keeps the last arguments of each call by name and numbers textures from 1. */
	private GL10 gl(Map<String, Object[]> calls) {
		return (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL11.class, GL11Ext.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures"))
						((int[]) args[1])[0] = ++ids;
					calls.put(method.getName(), args);
					return null;
				});
	}

	@Test
	public void loadsBoundsAndSkinsTheJointedVertex() throws Exception {
		Map<String, Object[]> drawn = new HashMap<>();
		GL10 gl = gl(drawn);
		MS3DModel model = new MS3DModel(context(), gl, "joint.ms3d", false);
		assertArrayEquals(new float[] { -1, -1, -2, 1, 3, 2 }, model.bounds, 0);

		model.startAnimation(10);
		model.update(250); // the first frame shows the bind pose
		model.draw(gl);
		assertArrayEquals(new float[] { 0, 3, 0 }, vertex(drawn, 0), 1e-5f);

		// Half way between the keys: 45 degrees about Y in the joint's space, which the bind
		// rotation turns about Z; (0, 3, 0) is (1, 0, 0) in that space.
		model.update(250);
		model.draw(gl);
		float h = (float) Math.sqrt(0.5);
		assertArrayEquals(new float[] { 0, 2 + h, -h }, vertex(drawn, 0), 1e-5f);
		// j1 takes no rotation from j0 and moves half way between its two translation keys.
		assertArrayEquals(new float[] { 2, 0, 2 }, vertex(drawn, 1), 1e-5f);

		model.update(600); // past the last key
		model.draw(gl);
		assertArrayEquals(new float[] { 0, 2, -1 }, vertex(drawn, 0), 1e-5f);
	}

	@Test
	public void bindsAndSizesCachedTextures() throws Exception {
		Map<String, Object[]> calls = new HashMap<>();
		GL10 gl = gl(calls);
		Context context = context();
		MS3DModel.textureIds = null;
		MS3DModel a = new MS3DModel(context, gl, "joint.ms3d", "a.png", false);
		a.draw(gl);
		new MS3DModel(context, gl, "joint.ms3d", "b.png", false); // binds texture 2
		a.draw(gl);
		assertEquals(1, calls.get("glBindTexture")[1]);

		// A model on the cached a.png draws it at its size as a screen rectangle.
		MS3DModel overlay = new MS3DModel(context, gl, "joint.ms3d", "a.png", false);
		overlay.useDrawTexture = true;
		overlay.drawWidth = overlay.drawHeight = 8;
		overlay.draw(gl);
		assertArrayEquals(new int[] { 0, 0, 4, 2 }, (int[]) calls.get("glTexParameteriv")[2]);
	}

	private static float[] vertex(Map<String, Object[]> drawn, int i) {
		FloatBuffer buffer = ((ByteBuffer) drawn.get("glVertexPointer")[3]).order(ByteOrder.nativeOrder()).asFloatBuffer();
		return new float[] { buffer.get(i * 3), buffer.get(i * 3 + 1), buffer.get(i * 3 + 2) };
	}
}
