/*
 * Loads a MilkShape 3D binary model from the app's assets and turns it into OpenGL ES 1.x vertex,
 * normal, texture-coordinate and index buffers, with its material textures uploaded to GL. The
 * constructor parses the whole file at once; parsing calls buildBuffers() to fill the buffers and
 * loadTextures() to upload textures, so a GL context must be current on the calling thread. If the
 * file has joints, update() interpolates their keyframes and writes the skinned vertex positions
 * into the buffer that draw() submits. draw() either renders the indexed triangles or, when
 * useDrawTexture is set, blits the material texture to the screen as a 2D rectangle. Texture ids
 * and sizes are cached in static maps, so every instance shares the textures already loaded under
 * the same file name.
 */
package com.ralnoro.basketball.engine.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.ralnoro.basketball.engine.util.DeviceProperty;
import com.ralnoro.basketball.engine.util.FastFloatBuffer;
import com.ralnoro.basketball.engine.util.Mathlib;
import com.ralnoro.basketball.engine.util.Matrix34f;
import com.ralnoro.basketball.engine.util.Vector3f;
import com.ralnoro.basketball.engine.util.Vector4f;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class MS3DModel extends Model {
	private static final String TAG = MS3DModel.class.getSimpleName();
	
	private GL10 gl;
	private Context context;
	
	/**
	 * Direct float buffers handed to GL as pointers; vertexBuffer is rewritten by update() when
	 * skinning, while normals and texCoords keep their loaded values.
	 */
	private FastFloatBuffer vertexBuffer, texCoords, normals;
	
	private ShortBuffer indices;
	
	/**
	 * indexCount is triangleCount * 3; materialIndex selects the material that draw() uses and
	 * starts at 0.
	 */
	private int indexCount, materialIndex;
	
	/**
	 * Maps a file name with forward slashes to its Integer GL texture id, shared by every
	 * instance. Names that failed to load map to 0, so they are not retried.
	 */
	public static HashMap textureIds;
	/**
	 * Last texture id bound by draw() or loadTexture() in any instance. Binds done outside this
	 * class do not update it.
	 */
	private static int lastTexture = -1;
	/**
	 * Width and height of each decoded texture, keyed like textureIds, for models that hit the cache.
	 */
	private static HashMap textureSizes = new HashMap();
	
	/**
	 * Size of the texture loaded or found in the cache most recently by this instance; with
	 * several materials the last one processed wins. draw() uses it for the crop rectangle.
	 */
	private int texWidth, texHeight;
	
	private int jointCount, frameCount;
	private boolean hasJoints;
	private MS3DJoint[] joints;
	
	/**
	 * animTime is in seconds, fps comes from the file, and animSpeed is the playback rate passed
	 * to startAnimation().
	 */
	private float animTime, fps, animSpeed;
	
	private boolean animating;
	
	/**
	 * When useDrawTexture is true, draw() blits the texture at (drawX, drawY) with size drawWidth
	 * by drawHeight in window pixels instead of drawing the mesh.
	 */
	public boolean useDrawTexture;
	public int drawWidth, drawHeight;
	
	public int drawX = 0, drawY = 0;
	
	/**
	 * Minimum x, y, z in slots 0 to 2 and maximum x, y, z in slots 3 to 5 over the loaded vertex
	 * positions. Because of the starting values, a minimum never rises above 1000 and a maximum
	 * never falls below -1000.
	 */
	public float[] bounds = new float[] { 1000, 1000, 1000, -1000, -1000, -1000 };
	
	/**
	 * Scratch array of vertexCount * 3 floats that update() fills with skinned positions before
	 * copying it into vertexBuffer.
	 */
	private float[] vertexOutput;
	
	/**
	 * When not empty, replaces the texture path of every material in the file.
	 */
	private String textureOverride = "";
	private boolean repeatWrap = false;
	
	/**
	 * Creates the shared texture map on first use, so the public constructors can rely on it
	 * before loadFile() runs.
	 */
	private MS3DModel(Context context, GL10 gl) {
		this.context = context;
		this.gl = gl;
		if (MS3DModel.textureIds == null) MS3DModel.textureIds = new HashMap();
	}
	
	public MS3DModel(Context context, GL10 gl, String filename, boolean repeatWrap) {
		this(context, gl);
		this.repeatWrap = repeatWrap;
		this.loadFile(filename);
	}
	
	public MS3DModel(Context context, GL10 gl, String filename, String textureOverride, boolean repeatWrap) {
		this(context, gl);
		this.repeatWrap = repeatWrap;
		this.textureOverride = textureOverride;
		this.loadFile(filename);
	}
	
	/**
	 * Reads the asset into one byte array of in.available() bytes and parses it section by section
	 * with a running offset: header, vertices, triangles, groups, materials, then animation data
	 * and joints. All multi-byte values are little-endian. Returns false when the signature or
	 * version does not match or reading fails.
	 */
	private boolean loadFile(String filename) {
		InputStream in = null;
		try {
			in = context.getApplicationContext().getAssets().open(filename);
			int index = 0, count = in.available();
			byte[] src = new byte[count];
			new DataInputStream(in).readFully(src, 0, count);
			MS3DHeader header = new MS3DHeader();
			for (int i=index;i<index+10;i++) {
				header.id[i-index] = (char)src[i];
			}
			index += 10;
			byte[] bytes = new byte[4];
			for (int j=0,i=index;i<index+4;i++,j++) {
				bytes[j] = src[i];
			}
			// Puts the four bytes together little-endian, so bytes 04 00 00 00 give version 4.
			int longVal = 0;
			for (int j=0,i=0;i<32;i+=8,j++) {
				longVal |= ((long)(bytes[j] & 0xff)) << i;
			}
			header.version = longVal;
			index += 4;
			// check ids
			String id = new String(header.id);
			// The ten signature characters must match exactly, and only versions 3 and 4 are
			// accepted.
			if (!id.equals("MS3D000000")) { Log.e(TAG, "Not A Valid Milkshape3D Model File."); for (int i=0;i<10;i++) { System.out.print(header.id[i]); } return false; }
			// check version
			if (header.version < 3 || header.version > 4) { Log.e(TAG, "Unhandled File Version: " + header.version); return false; }
			// process vertices
			int vertexCount = MS3DModel.readShort(src, index);
			index += 2;
			// Each vertex record is 15 bytes: a flag byte, three floats of position, a bone byte
			// and a reference-count byte.
			super.vertexCount = vertexCount;
			this.vertices = new MS3DVertex[vertexCount];
			for (int i=0;i<vertexCount;i++) {
				MS3DVertex vertex = new MS3DVertex();
				index++; // skip flags
				for (int j=0;j<3;j++) { // load position
					vertex.position[j] = MS3DModel.readFloat(src, index);
					index += 4;
					// Widens the bounding box as each coordinate is read.
					if (vertex.position[j] < bounds[j]) bounds[j] = vertex.position[j];
					if (vertex.position[j] > bounds[j+3]) bounds[j+3] = vertex.position[j];
				}
				// The byte is signed, so a file value of 0xFF becomes -1, which update() treats as
				// a vertex with no joint.
				vertex.boneId = (short)src[index++];
				index++; // skip reference count
				vertices[i] = vertex;
			}
			// process triangles
			int triangleCount = MS3DModel.readShort(src, index);
			super.triangleCount = triangleCount;
			// Each triangle adds three indices, so 10 triangles give an index count of 30.
			indexCount = triangleCount * 3;
			index += 2;
			triangles = new MS3DTriangle[triangleCount];
			// Each triangle record is 70 bytes: 2 flag bytes, 3 shorts of indices, 9 floats of
			// normals, 3 s floats, 3 t floats, and two bytes for smoothing group and group index.
			for (int i=0;i<triangleCount;i++) {
				MS3DTriangle tri = new MS3DTriangle();
				index += 2; // skip flags
				for (int j=0;j<3;j++) { // load indices
					tri.vertexIndices[j] = MS3DModel.readShort(src, index);
					index += 2;
				}
				for (int j=0;j<3;j++) { // load normals
					for (int k=0;k<3;k++) {
						tri.vertexNormals[j][k] = MS3DModel.readFloat(src, index);
						index += 4;
					}
				}
				for (int j=0;j<3;j++) { // load s
					tri.s[j] = MS3DModel.readFloat(src, index);
					index += 4;
				}
				for (int j=0;j<3;j++) { // load t
					// t is stored as 1 - t. loadTexture() also uploads the bitmap rows in reverse
					// order, so these two flips go together.
					tri.t[j] = 1f - MS3DModel.readFloat(src, index);
					index += 4;
				}
				index++; // skip smoothing group
				index++; // skip group index
				triangles[i] = tri;
			}
			// process groups
			int groupCount = MS3DModel.readShort(src, index);
			index += 2;
			meshes = new Mesh[groupCount];
			// A group record has a variable length of 1 + 32 + 2 + 2 * count + 1 bytes. Its index
			// count must therefore be read to step past it, even though each Mesh is created
			// empty.
			for (int i=0;i<groupCount;i++) {
				index++; // skip flags
				index += 32; // skip name
				int indexCount = MS3DModel.readShort(src, index);
				int[] indices = new int[indexCount];
				index += 2;
				for (int j=0;j<indexCount;j++) {
					indices[j] = MS3DModel.readShort(src, index);
					index += 2;
				}
				index++; // skip material index
				Mesh mesh = new Mesh();
				meshes[i] = mesh;
			}
			// Has to run after the vertex and triangle sections, because it reads vertexCount,
			// triangleCount, indexCount and the parsed arrays.
			buildBuffers();
			// process materials
			int materialCount = MS3DModel.readShort(src, index);
			super.materialCount = materialCount;
			super.materials = new Material[materialCount];
			index += 2;
			// Each material record is 361 bytes: a 32-byte name, four RGBA float colours,
			// shininess, transparency, a mode byte, a 128-byte texture path and a 128-byte
			// alphamap path.
			for (int i=0;i<materialCount;i++) {
				MS3DMaterial material = new MS3DMaterial();
				for (int j=0;j<32;j++) { // load name
					material.name[j] = (char)src[index];
					index++;
				}
				for (int j=0;j<4;j++) { // load ambient
					material.ambient[j] = MS3DModel.readFloat(src, index);
					index += 4;
				}
				for (int j=0;j<4;j++) { // load diffuse
					material.diffuse[j] = MS3DModel.readFloat(src, index);
					index += 4;
				}
				for (int j=0;j<4;j++) { // load specular
					material.specular[j] = MS3DModel.readFloat(src, index);
					index += 4;
				}
				for (int j=0;j<4;j++) { // load emissive
					material.emissive[j] = MS3DModel.readFloat(src, index);
					index += 4;
				}
				MS3DModel.readFloat(src, index); // shininess, unused
				index += 4;
				MS3DModel.readFloat(src, index); // transparency, unused
				index += 4;
				index++; // skip mode
				char[] texture = new char[128];
				for (int j=0;j<128;j++) { // load texture
					texture[j] = (char)src[index];
					index++;
				}
				if (textureOverride.length()>0) {
					material.texturePath = textureOverride;
				} else {
					material.texturePath = new String(texture);
					// Keeps the characters before the first NUL of the fixed 128-byte field and
					// trims spaces.
					material.texturePath = material.texturePath.substring(0, material.texturePath.indexOf(0)).trim(); // remove unused chars from string
				}
				for (int j=0;j<128;j++) { // load alphamap
					material.texture[j] = (char)src[index];
					index++;
				}
				super.materials[i] = material;
			}
			// Uploads textures now, so the GL passed to the constructor must be usable at this
			// point.
			loadTextures();
			// process joints
			fps = MS3DModel.readFloat(src, index);
			// Skips the four bytes that follow the fps float.
			index += 4;
			index += 4;
			// The frame count field is four bytes wide, but only its low 16 bits are read.
			frameCount = MS3DModel.readShort(src, index);
			index += 4;
			jointCount = MS3DModel.readShort(src, index);
			index += 2;
			if (jointCount > 0) {
				hasJoints = true;
				joints = new MS3DJoint[jointCount];
				try {
					for (int i=0;i<jointCount;i++) {
						MS3DJoint joint = new MS3DJoint();
						index++; // skip flags
						// Names keep their NUL padding, so parent matching compares the full
						// padded 32-byte fields ignoring case.
						joint.name = new String(src, index, 32);
						index += 32;
						joint.parentName = new String(src, index, 32);
						index += 32;
						joint.rotX = MS3DModel.readFloat(src, index);
						index += 4;
						joint.rotY = MS3DModel.readFloat(src, index);
						index += 4;
						joint.rotZ = MS3DModel.readFloat(src, index);
						index += 4;
						joint.posX = MS3DModel.readFloat(src, index);
						index += 4;
						joint.posY = MS3DModel.readFloat(src, index);
						index += 4;
						joint.posZ = MS3DModel.readFloat(src, index);
						index += 4;
						joint.rotationKeyCount = MS3DModel.readShort(src, index);
						index += 2;
						joint.translationKeyCount = MS3DModel.readShort(src, index);
						index += 2;
						// Each rotation or translation key is 16 bytes: a time followed by x, y
						// and z.
						MS3DKeyframe[] rotationKeys = new MS3DKeyframe[joint.rotationKeyCount];
						for(int j=0; j<joint.rotationKeyCount; j++) {
							float time = MS3DModel.readFloat(src, index);
							index += 4;

							float x = MS3DModel.readFloat(src, index);
							index += 4;
							float y = MS3DModel.readFloat(src, index);
							index += 4;
							float z = MS3DModel.readFloat(src, index);
							index += 4;

							rotationKeys[j] = new MS3DKeyframe(time, x, y, z);
						}
						joint.rotationKeys = rotationKeys;
						MS3DKeyframe[] translationKeys = new MS3DKeyframe[joint.translationKeyCount];
						for(int j=0; j<joint.translationKeyCount; j++) {
							float time = MS3DModel.readFloat(src, index);
							index += 4;

							float x = MS3DModel.readFloat(src, index);
							index += 4;
							float y = MS3DModel.readFloat(src, index);
							index += 4;
							float z = MS3DModel.readFloat(src, index);
							index += 4;

							translationKeys[j] = new MS3DKeyframe(time, x, y, z);
						}
						joint.translationKeys = translationKeys;
						joints[i] = joint;
						// Parent lookup is by name; -1 marks a root joint.
						int parentIndex = -1;
						if (joints[i].parentName.length()>0) {
							for (int j=0;j<jointCount;j++) {
								// Only joints read so far are non-null, so a parent index is never
								// greater than this joint's own index. computeTangents() and
								// update() depend on this when they walk joints in order.
								if (joints[j]!=null&&joints[i].parentName!=null) {
									if (joints[j].name.equalsIgnoreCase(joints[i].parentName)) {
										parentIndex = j;
										break;
									}
								}
							}
						}
						joints[i].parentIndex = parentIndex;
					}
				} catch (Exception e) { e.printStackTrace(); }
				// Builds bind matrices and translation tangents once, after all joints are read.
				if (hasJoints) {
					computeTangents();
				}
			}
			// complete
			return true;
		} catch (IOException e) { e.printStackTrace(); } finally {
			if (in!=null) { try { in.close(); } catch (Exception e) { } }
		}
		return false;
	}
	
	/**
	 * The first pass builds each joint's bind pose. The local matrix comes from the Euler rotation
	 * plus the position, and the base matrix is the parent's base times the local one. The second
	 * pass computes Hermite tangents for the translation keys, which update() uses for smooth
	 * interpolation.
	 */
	private void computeTangents() {
		for (int i=0;i<jointCount;i++) {
			MS3DJoint joint = joints[i];
			Vector3f rotation = new Vector3f();
			// The file's rotation values are multiplied by 180/π, turning radians into degrees,
			// before being passed to Mathlib.eulerToMatrix.
			rotation.x = joint.rotX * 180f / (float) Math.PI;
			rotation.y = joint.rotY * 180f / (float) Math.PI;
			rotation.z = joint.rotZ * 180f / (float) Math.PI;
			Mathlib.eulerToMatrix(rotation, joint.localMatrix);
			joint.localMatrix.tx = joint.posX;
			joint.localMatrix.ty = joint.posY;
			joint.localMatrix.tz = joint.posZ;
			if (joint.parentIndex == -1) {
				joint.baseMatrix.set(joint.localMatrix);
			} else {
				// Works in one forward pass because the parent index never exceeds the child's
				// index.
				Mathlib.multiply(joints[joint.parentIndex].baseMatrix, joint.localMatrix, joint.baseMatrix);
			}
		}
		for (int i=0;i<jointCount;i++) {
			MS3DJoint joint = joints[i];
			int translationCount = joint.translationKeys.length;
			joint.tangents = new MS3DJoint.Tangent[translationCount];
			// With two or fewer keys the tangent array stays all null, and update() then blends
			// linearly.
			if (translationCount > 2) {
				for (int t=0;t<translationCount;t++) {
					// Neighbouring keys wrap around: key 0 uses the last key as its predecessor,
					// and the last key uses key 0 as its successor.
					int tmpT0 = (t-1);
					if(tmpT0 < 0) {
						tmpT0 = translationCount-1;
					}
					int tmpT2 = (t+1);
					if(tmpT2 >= translationCount) {
						tmpT2 = 0;
					}
					float p[] = new float[] {
							joint.translationKeys[tmpT2].x - joint.translationKeys[tmpT0].x,
							joint.translationKeys[tmpT2].y - joint.translationKeys[tmpT0].y,
							joint.translationKeys[tmpT2].z - joint.translationKeys[tmpT0].z
					};
					float dt1 = joint.translationKeys[t].time - joint.translationKeys[tmpT0].time;
					float dt2 = joint.translationKeys[tmpT2].time - joint.translationKeys[t].time;
					// invDt holds the sum dt1 + dt2, and p is split in proportion to each side.
					// For key times 0, 1, 3 with x values 0, 2, 8, key 1 has p = 8, dt1 = 1 and
					// dt2 = 2, giving an in tangent of 8/3 and an out tangent of 16/3.
					float invDt = dt1 + dt2;
					joint.tangents[t] = new MS3DJoint.Tangent();
					joint.tangents[t].inTangent[0] = dt1 * p[0] / invDt;
					joint.tangents[t].inTangent[1] = dt1 * p[1] / invDt;
					joint.tangents[t].inTangent[2] = dt1 * p[2] / invDt;
					joint.tangents[t].outTangent[0] = dt2 * p[0] / invDt;
					joint.tangents[t].outTangent[1] = dt2 * p[1] / invDt;
					joint.tangents[t].outTangent[2] = dt2 * p[2] / invDt;
				}
			}
		}
	}
	
	/**
	 * Scratch objects reused by every update() call, so the per-frame loop allocates no vectors or
	 * matrices.
	 */
	private Vector3f tmpVertex = new Vector3f();
	private Vector3f tmpPosition = new Vector3f();
	private Vector3f tmpKey = new Vector3f();
	private Vector3f tmpTranslation = new Vector3f();
	private Vector3f tmpSkinned = new Vector3f();
	private Vector4f tmpRotation = new Vector4f();
	private Vector4f tmpQuatA = new Vector4f();
	private Vector4f tmpQuatB = new Vector4f();
	private Matrix34f tmpMatrix = new Matrix34f();
	
	/**
	 * Makes the first animated update() of this instance pose the joints in bind pose instead of
	 * interpolating. It is never set back to true, so later startAnimation() calls do not repeat
	 * it.
	 */
	private boolean firstFrame = true;
	
	/**
	 * Does nothing unless the model has joints and an animation is running. Each call advances the
	 * time, poses every joint, skins every vertex and copies the result into vertexBuffer. Any
	 * exception stops the frame quietly, leaving the buffer partly or wholly unchanged.
	 */
	public final void update(long deltaTime) {
		// interpolate
		if (hasJoints) {
			if (animating) {
				// Scales elapsed milliseconds by animSpeed / fps and truncates, so 16 ms at speed
				// 15 and 30 fps advances 8 ms, while a speed equal to fps plays in real time.
				deltaTime = (long)((deltaTime) * (animSpeed / fps));
				animTime += deltaTime/1000f;
				// The clip lasts frameCount / fps seconds, for example 60 frames at 30 fps last 2
				// s. Past the end, time resets to 0 and animating stops, but this call still poses
				// frame 0, and those positions then stay in the buffer.
				if (animTime > frameCount/fps) {
					animTime = 0;
					animating = false;
				}
				try {
				if (animTime < 0.0f || firstFrame) {
					firstFrame = false;
					// reset to the bind pose
					for (int i=0;i<jointCount;i++) {
						joints[i].animLocal.set(joints[i].localMatrix);
						joints[i].animMatrix.set(joints[i].baseMatrix);
					}
				} else {
					// Joints are processed in index order, so each parent's animMatrix for this
					// frame is ready before its children use it.
					for (int i=0;i<jointCount;i++) {
						float frameTime = animTime;
						MS3DJoint joint = joints[i];
						// Translation
						tmpTranslation.x = 0f;
						tmpTranslation.y = 0f;
						tmpTranslation.z = 0f;
						int translationCount = joint.translationKeys.length;
						// Finds the key pair with key[k].time ≤ time < key[k+1].time by a linear
						// scan, which assumes key times are ascending.
						if (translationCount > 0) {
							int T0 = -1;
							int T1 = -1;
							for(int k=0;k<(translationCount-1);k++) {
								if((frameTime >= joint.translationKeys[k].time) && (frameTime < joint.translationKeys[k+1].time)) {
									T0 = k;
									T1 = k+1;
									break;
								}
							}
							if (T0 != -1 && T1 != -1) {
								MS3DKeyframe K0 = joint.translationKeys[T0];
								MS3DKeyframe K1 = joint.translationKeys[T1];
								MS3DJoint.Tangent tanIn0 = joint.tangents[T0];
								MS3DJoint.Tangent tanIn1 = joint.tangents[T1];
								// calculate interval blending amount
								float t = (frameTime - joint.translationKeys[T0].time) / (joint.translationKeys[T1].time - joint.translationKeys[T0].time);
								// calculate hermite basis
								float h1 =  2f*t*t*t - 3f*(t*t) + 1f;        // calculate basis function 1
								// At t = 0 only h1 is 1, giving K0; at t = 1 only h2 is 1, giving
								// K1. At t = 0.5 the weights are 0.5, 0.5, 0.125 and -0.125.
								float h2 = -2f*t*t*t + 3*(t*t);              // calculate basis function 2
								float h3 =   t*t*t - 2f*t*t + t;             // calculate basis function 3
								float h4 =   t*t*t - t*t;                    // calculate basis function 4
								// With fewer than three keys, tangents are null and the
								// translation is blended linearly between the two keys.
								if (tanIn0 != null && tanIn1 != null) {
									// interpolate
									tmpTranslation.x = (h1*K0.x + h3*tanIn0.outTangent[0] + h2*K1.x + h4*tanIn1.inTangent[0]);
									tmpTranslation.y = (h1*K0.y + h3*tanIn0.outTangent[1] + h2*K1.y + h4*tanIn1.inTangent[1]);
									tmpTranslation.z = (h1*K0.z + h3*tanIn0.outTangent[2] + h2*K1.z + h4*tanIn1.inTangent[2]);
								} else {
									tmpTranslation.x = K0.x + t*(K1.x - K0.x);
									tmpTranslation.y = K0.y + t*(K1.y - K0.y);
									tmpTranslation.z = K0.z + t*(K1.z - K0.z);
								}
							} else {
								// Outside the key range the translation is held at the first or
								// last key. With a single key the scan finds no pair, so that key
								// is used whenever the time is at or past it.
								if(frameTime < joint.translationKeys[0].time) {
									tmpTranslation.x = joint.translationKeys[0].x;
									tmpTranslation.y = joint.translationKeys[0].y;
									tmpTranslation.z = joint.translationKeys[0].z;
								}
								else if(frameTime >= joint.translationKeys[translationCount-1].time) {
									tmpTranslation.x = joint.translationKeys[translationCount-1].x;
									tmpTranslation.y = joint.translationKeys[translationCount-1].y;
									tmpTranslation.z = joint.translationKeys[translationCount-1].z;
								}
							}
						}
						// Rotation
						tmpRotation.x = 0f;
						tmpRotation.y = 0f;
						tmpRotation.z = 0f;
						tmpRotation.w = 1f;
						int rotationCount = joint.rotationKeys.length;
						if (rotationCount > 0) {
							int R0 = -1;
							int R1 = -1;
							// Search time interval
							for(int k=0;k<(rotationCount-1);k++) {
								if((frameTime >= joint.rotationKeys[k].time) && (frameTime < joint.rotationKeys[k+1].time)) {
									R0 = k;
									R1 = k+1;
									break;
								}
							}
							// Rotation keys are Euler angles. Both ends are converted to
							// quaternions and blended with slerp at the same fraction t as the
							// translation.
							if (R0 != -1 && R1 != -1) {
								float t = (frameTime - joint.rotationKeys[R0].time) / (joint.rotationKeys[R1].time - joint.rotationKeys[R0].time);
								tmpKey.x = joint.rotationKeys[R0].x;
								tmpKey.y = joint.rotationKeys[R0].y;
								tmpKey.z = joint.rotationKeys[R0].z;
								Mathlib.eulerToQuat(tmpKey, tmpQuatA);
								tmpKey.x = joint.rotationKeys[R1].x;
								tmpKey.y = joint.rotationKeys[R1].y;
								tmpKey.z = joint.rotationKeys[R1].z;
								Mathlib.eulerToQuat(tmpKey, tmpQuatB);
								Mathlib.slerp(tmpQuatA, tmpQuatB, t, tmpRotation);
							} else {
								if(frameTime < joint.rotationKeys[0].time) {
									tmpKey.x = joint.rotationKeys[0].x;
									tmpKey.y = joint.rotationKeys[0].y;
									tmpKey.z = joint.rotationKeys[0].z;
									Mathlib.eulerToQuat(tmpKey, tmpRotation);
								} else if (frameTime >= joint.rotationKeys[rotationCount-1].time) {
									tmpKey.x = joint.rotationKeys[rotationCount-1].x;
									tmpKey.y = joint.rotationKeys[rotationCount-1].y;
									tmpKey.z = joint.rotationKeys[rotationCount-1].z;
									Mathlib.eulerToQuat(tmpKey, tmpRotation);
								}
							}
						}
						// combine joint rotation and translation into local joint matrix
						Mathlib.quatToMatrix(tmpRotation, tmpMatrix);
						tmpMatrix.tx = tmpTranslation.x;
						tmpMatrix.ty = tmpTranslation.y;
						tmpMatrix.tz = tmpTranslation.z;
						// Key transforms are applied relative to the bind local matrix, and then
						// chained through the parent's animated matrix to get the world transform.
						Mathlib.multiply(joint.localMatrix, tmpMatrix, joint.animLocal);
						if (joint.parentIndex == -1) {
							joint.animMatrix.set(joint.animLocal);
						} else {
							Mathlib.multiply(joints[joint.parentIndex].animMatrix, joint.animLocal, joint.animMatrix);
						}
					}
				}
				
				// Skins each vertex with a valid joint: the inverse of the bind base matrix takes
				// it into joint space, and the animated matrix brings it back out. Other vertices
				// keep their loaded positions.
				for (int i=0;i<vertices.length;i++) {
					MS3DVertex vertex = (MS3DVertex)vertices[i];
					if (vertex.boneId != -1 && vertex.boneId < joints.length) {
						tmpPosition.x = vertex.position[0];
						tmpPosition.y = vertex.position[1];
						tmpPosition.z = vertex.position[2];
						Mathlib.inverseTransformPoint(tmpPosition, joints[vertex.boneId].baseMatrix, tmpVertex);
						Mathlib.transformPoint(tmpVertex, joints[vertex.boneId].animMatrix, tmpSkinned);
						
						vertexOutput[(i)*3+0] = tmpSkinned.x;
						vertexOutput[(i)*3+1] = tmpSkinned.y;
						vertexOutput[(i)*3+2] = tmpSkinned.z;
						
					} else {
						vertexOutput[(i)*3+0] = vertex.position[0];
						vertexOutput[(i)*3+1] = vertex.position[1];
						vertexOutput[(i)*3+2] = vertex.position[2];
					}
				}
				
				// Overwrites the GL vertex buffer from the start; normals are not re-skinned.
				vertexBuffer.rewind();
				vertexBuffer.putFloats(vertexOutput);
			} catch (Exception e) { e.printStackTrace(); }
			
			}
		}
	}
	
	/**
	 * A material with an empty path gets texture id 0, which draw() treats as untextured and binds
	 * nothing for.
	 */
	private void loadTextures() {
		for (int i=0;i<materialCount;i++) {
			if (materials[i].texturePath.length()>0) {
				materials[i].textureId = loadTexture(materials[i].texturePath);
			} else {
				materials[i].textureId = 0;
			}
		}
	}
	
	/**
	 * loadTexture() returns the cached id for any file name already in textureIds and uploads only
	 * names it has not seen.
	 */
	public final void setGL(GL10 gl) {
		this.gl = gl;
		loadTextures();
	}
	
	/**
	 * Decodes an asset without density scaling and redraws it into an ARGB_4444 bitmap. If
	 * decoding returns null, getWidth() throws, the conversion error is printed, and null is
	 * returned. If only the conversion fails, the decoded bitmap is returned as is.
	 */
	private Bitmap loadBitmap(String filename) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			// inScaled is looked up by reflection; fall back to a plain decode if it is missing
			BitmapFactory.Options options = new BitmapFactory.Options();
			// getField throws when the field does not exist, so that case reaches the catch block
			// below rather than the else branch.
			Field field = options.getClass().getField("inScaled");
			if (field != null) {
				field.setBoolean(options, false);
				bitmap = BitmapFactory.decodeStream(in = context.getApplicationContext().getAssets().open(filename), null, options);
			} else {
				bitmap = BitmapFactory.decodeStream(in = context.getApplicationContext().getAssets().open(filename));
			}
		} catch (Exception e) {
			// Reopens the asset, because the first stream may already be partly read.
			try {
				bitmap = BitmapFactory.decodeStream(in = context.getApplicationContext().getAssets().open(filename));
			} catch (Exception ex) {
				System.out.println("error @ " + filename);
				ex.printStackTrace();
				return null;
			}
		} finally {
			if (in!=null) { try { in.close(); } catch (Exception e) { } }
		}
		try {
			Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap2);
			canvas.drawBitmap(bitmap, 0, 0, null);
			bitmap = bitmap2;
		} catch (Exception e) {
			System.out.println("error @ " + filename);
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Flattens the parsed vertices and triangles into GL arrays. Normals and texture coordinates
	 * are stored per vertex, so a vertex shared by several triangles keeps the values from the
	 * last triangle that lists it.
	 */
	private void buildBuffers() {
		int i, j;
		float[] normals = new float[vertexCount * 3]; 
		float[] vertices = new float[vertexCount * 3];
		vertexOutput = new float[vertexCount*3];
		for (i=0;i<vertexCount;i++) {
			MS3DVertex vertex = (MS3DVertex)this.vertices[i];
			vertices[i*3+0] = vertex.position[0];
			vertices[i*3+1] = vertex.position[1];
			vertices[i*3+2] = vertex.position[2];
		}
		// Indices above 32767 become negative shorts, but GL_UNSIGNED_SHORT reads the same bits
		// back as unsigned.
		short[] indices = new short[indexCount];
		float[] texCoords = new float[vertexCount * 2]; 
		for (i=0;i<triangleCount;i++) {
			MS3DTriangle triangle = (MS3DTriangle)triangles[i];
			indices[i*3+0] = (short)triangle.vertexIndices[0];
			indices[i*3+1] = (short)triangle.vertexIndices[1];
			indices[i*3+2] = (short)triangle.vertexIndices[2];
			for (j=0;j<3;j++) {
				normals[triangle.vertexIndices[j]*3+0] = triangle.vertexNormals[j][0];
				normals[triangle.vertexIndices[j]*3+1] = triangle.vertexNormals[j][1];
				normals[triangle.vertexIndices[j]*3+2] = triangle.vertexNormals[j][2];
				texCoords[triangle.vertexIndices[j]*2+0] = triangle.s[j];
				texCoords[triangle.vertexIndices[j]*2+1] = triangle.t[j];
			}
		}
		this.vertexBuffer = MS3DModel.toBuffer(vertices);
		// GL needs a direct buffer in native byte order; the position is reset so drawing starts
		// at the first index.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
		byteBuffer.order(ByteOrder.nativeOrder());
		ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
		shortBuffer.put(indices);
		shortBuffer.position(0);
		this.indices = shortBuffer;
		this.texCoords = MS3DModel.toBuffer(texCoords);
		this.normals = MS3DModel.toBuffer(normals);
	}
	
	/**
	 * Field initializers run before the constructor body loads any texture, so this starts as {0,
	 * 0, 0, 0}, and draw() rebuilds it once the texture size is known.
	 */
	private int[] cropRect = new int[] { 0,0, texWidth, texHeight };
	
	/**
	 * If materials is empty, materialIndex is out of range, or the GL cast fails, the exception is
	 * swallowed and the triangle mesh is drawn instead.
	 */
	public final void draw(GL10 gl) {
		if (this.materialIndex >= 0) {
			try {
				if (materials[this.materialIndex].textureId != 0) {
					// Skips a redundant bind when this class last bound this same id.
					if (materials[this.materialIndex].textureId != MS3DModel.lastTexture) {
						gl.glBindTexture(GL10.GL_TEXTURE_2D, materials[this.materialIndex].textureId);
					}
					MS3DModel.lastTexture = materials[this.materialIndex].textureId;
					if (useDrawTexture) {
					// This path draws with the GL stored in the model rather than the argument.
					GL10 gl1 = this.gl;
					// While any of these sizes is 0, nothing is drawn but the method still returns.
					if (drawWidth > 0 && drawHeight > 0 && texWidth > 0 && texHeight > 0) {
						// The identity is applied to whatever matrix mode is current when draw()
						// is called.
						gl1.glLoadIdentity();
						gl1.glMatrixMode(GL10.GL_MODELVIEW);
						gl1.glPushMatrix();

						// Depth testing stays disabled after this returns.
						gl1.glDisable(GL10.GL_DEPTH_TEST);

						// Allow changes to GL_TEXTURE_2D
						gl1.glFrontFace(GL10.GL_CCW);
						gl1.glEnable(GL10.GL_TEXTURE_2D);
						// The crop rectangle is the full texture; a new array is made only when
						// the texture size changes.
						if (cropRect[2] != texWidth || cropRect[3] != texHeight) cropRect = new int[] { 0,0, texWidth, texHeight };
						((GL11)gl1).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);
						((GL11Ext)gl1).glDrawTexiOES(drawX, drawY, 1, drawWidth, drawHeight);
						gl1.glPopMatrix();
					}
					// Returns even when nothing was drawn, so the mesh is never drawn in
					// draw-texture mode.
					return;
					}
				}
			} catch (Exception e) { }
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Resets a position that writes in update() may have moved, so GL reads from the first
		// vertex.
		this.vertexBuffer.rewind();
		// Only pointers are set here, so the caller must already have enabled the vertex,
		// texture-coordinate and normal client arrays. Stride 0 means tightly packed.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer.buffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords.buffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, this.normals.buffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, this.indices);
	}
	
	/**
	 * Restarts the clip from time 0; has no effect on models without joints.
	 */
	public final void startAnimation(float speed) {
		if (hasJoints) {
			animSpeed = speed;
			animating = true;
			animTime = 0;
		}
	}
	
	/**
	 * Returns the GL id for an asset image, uploading it only when the name is not already cached.
	 * A failed load returns 0 and caches 0. On a cache hit, the recorded size is restored into
	 * texWidth and texHeight.
	 */
	private int loadTexture(String filename) {
		if (context == null) {
			System.out.println("NULL context!");
			return 0;
		}
		int textureId[] = new int[1];
		// Backslash paths in the model are turned into asset paths and consistent cache keys.
		filename = filename.replace('\\', '/');
		if (MS3DModel.textureIds.containsKey(filename)) {
			int[] size = (int[])MS3DModel.textureSizes.get(filename);
			if (size != null) { this.texWidth = size[0]; this.texHeight = size[1]; }
			return (Integer)MS3DModel.textureIds.get(filename);
		} else {
			Bitmap bitmap = loadBitmap(filename);
			if (bitmap!=null) {
				this.texWidth = bitmap.getWidth();
				this.texHeight = bitmap.getHeight();
				MS3DModel.textureSizes.put(filename, new int[] { texWidth, texHeight });
				GL10 gl = this.gl;
				gl.glGenTextures(1, textureId, 0);
	            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
	            // Records the bind so a later draw() skips binding the same id.
	            MS3DModel.lastTexture = textureId[0];
	            // High-end devices get linear filtering with modulate; others get nearest
	            // filtering.
	            if (DeviceProperty.highEnd) {
		            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
					gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
	            } else {
		            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
	            }
	            // repeatWrap picks repeat wrapping for tiling, otherwise edges are clamped.
	            if (!repeatWrap) {
	            	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	            } else {
	            	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
	            }
				int h = bitmap.getHeight();
				int w = bitmap.getWidth();

				int[] data = new int[h * w];
				bitmap.getPixels(data, 0, w, 0, 0, w, h);

				byte[] result = new byte[h * w * 4 ];

				// flip vertically and convert ARGB to RGBA
				for (int i = 0; i < h; i++) {
					// Output row i takes source row h - 1 - i, and each ARGB int is split into R,
					// G, B, A bytes. For example, 0x80FF0000 becomes FF 00 00 80.
					for (int j = 0; j < w; j++) {
						int c = data[(h -1 -i) * w + j];
						result[(i * w + j) * 4 + 0] = (byte) ((c >> 16) & 0xFF);
						result[(i * w + j) * 4 + 1] = (byte) ((c >> 8)  & 0xFF);
						result[(i * w + j) * 4 + 2] = (byte) (c & 0xFF);
						result[(i * w + j) * 4 + 3] = (byte) ((c >> 24) & 0xFF);
					}
				}

				// The upload is always 8 bits per channel RGBA, even though loadBitmap() produced
				// a 4444 bitmap.
				ByteBuffer buffer = ByteBuffer.allocateDirect(h * w * 4);
				buffer.order(ByteOrder.BIG_ENDIAN);
				buffer.put(result);
				buffer.position(0);
				gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
				// The bitmap is no longer needed once GL has its pixel data.
				bitmap.recycle();
	        } else {
	        	System.out.println(filename.substring(0, filename.lastIndexOf(".")) + " == null");
	        	textureId[0] = 0;
	        }
			// Caches failures as 0 too, so a missing image is only attempted once per name.
			MS3DModel.textureIds.put(filename, textureId[0]);
			return textureId[0];
		}
	}
	
	/**
	 * Reads an unsigned little-endian 16-bit value in the range 0 to 65535; bytes 34 12 give
	 * 0x1234, or 4660.
	 */
	private static int readShort(byte[] src, int index) {
		long val = src[index] & 0xff;
		return (int)val | ((((int)src[index+1]) & 0xff)) << 8;
	}
	
	/**
	 * Puts four bytes together little-endian and reinterprets the bits as an IEEE float; bytes 00
	 * 00 80 3F give 0x3F800000, which is 1.0f.
	 */
	private static float readFloat(byte[] src, int index) {
		byte[] bytes = new byte[4];
		for (int j=0,i=index;i<index+4;i++,j++) {
			bytes[j] = src[i];
		}
		int longVal = 0;
		for (int j=0,i=0;i<32;i+=8,j++) {
			longVal |= ((long)(bytes[j] & 0xff)) << i;
		}
		return Float.intBitsToFloat(longVal);
	}
	
	/**
	 * Rewinds after filling so GL reads from the start.
	 */
	private static FastFloatBuffer toBuffer(float[] src) {
		FastFloatBuffer buffer = new FastFloatBuffer(src.length);
		buffer.putFloats(src);
		buffer.rewind();
		return buffer;
	}
	
	/**
	 * Indices at or above materialCount are ignored. A negative index is kept and makes draw()
	 * skip texturing and draw the mesh.
	 */
	public final void setMaterial(int materialIndex) {
		if (materialIndex < materialCount) {
			this.materialIndex = materialIndex;
		}
	}
}
