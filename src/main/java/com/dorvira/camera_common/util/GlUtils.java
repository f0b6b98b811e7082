package com.dorvira.camera_common.util;

import android.hardware.camera2.CameraCharacteristics;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.dorvira.camera_common.camera.view.CameraRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Utilities for OpenGL calls.
 */
public class GlUtils {
	public static final String TAG = GlUtils.class.getSimpleName();

	/**
	 * Vertex coordinates for flipped cube rendering
	 */
	public static final float flippedCubeVertices[] = {
			-1.0f, 1.0f,
			1.0f, 1.0f,
			-1.0f, -1.0f,
			1.0f, -1.0f,
	};

	/**
	 * Vertex coordinates for regular cube rendering
	 */
	public static final float cubeVertices[] = {
			-1.0f, -1.0f,
			1.0f, -1.0f,
			-1.0f, 1.0f,
			1.0f, 1.0f,
	};

	/**
	 * Create buffer containing the coordinates for the given geometry type
	 * @param geometryType GeometryType the buffer will be used for
	 */
	public static FloatBuffer createVertexBuffer(CameraRenderer.GeometryType geometryType) {
		// A GeometryType with no case in getTextureCoordinates gives null here, which fails on
		// length.
		float[] geometry = getTextureCoordinates(geometryType);

		FloatBuffer textureBuffer;

		// GL reads vertex data from a direct buffer in native byte order. Eight floats take 32
		// bytes.
		textureBuffer = ByteBuffer.allocateDirect(geometry.length * Float.BYTES)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();

		// put leaves the position at the end, so it is reset for GL to read from the first float.
		textureBuffer.put(geometry).position(0);

		return textureBuffer;
	}

	/**
	 * Return {@code true} if camera facing is not the default value.
	 * (Camera default value is {@code CameraCharacteristics.LENS_FACING_BACK})
	 * @param cameraFacing CameraFacing value to compare to default
	 */
	public static boolean isNotDefault(int cameraFacing) {
		// Any facing other than back counts, including front and external lenses.
		return (cameraFacing != CameraCharacteristics.LENS_FACING_BACK);
	}

	/**
	 * Create OES texture target
	 */
	public static int[] createOesTexture() {
		int[] textureId = new int[1];
		GLES20.glGenTextures(1, textureId, 0);
		// Camera frames arrive through external OES textures. These accept only CLAMP_TO_EDGE
		// wrapping and filters without mipmaps.
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId[0]);
		GLES20.glTexParameteri(
				GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_WRAP_S,
				GLES20.GL_CLAMP_TO_EDGE
		);
		GLES20.glTexParameteri(
				GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_WRAP_T,
				GLES20.GL_CLAMP_TO_EDGE
		);
		GLES20.glTexParameteri(
				GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_MIN_FILTER,
				GLES20.GL_NEAREST
		);
		GLES20.glTexParameteri(
				GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_MAG_FILTER,
				GLES20.GL_NEAREST
		);
		return textureId;
	}

	/**
	 * Create a single texture with given width and height
	 * @return Array holding the ID of the created texture
	 */
	public static int[] createTexture(int width, int height) {
		return createTextures(width, height, 1);
	}

	/**
	 * Create given number of 2D textures with width and height
	 * @return Array of the created texture IDs
	 */
	public static int[] createTextures(int width, int height, int count) {
		int[] textureIds = new int[count];
		// Requires a current GL context on the calling thread, or no valid ids are produced.
		GLES20.glGenTextures(count, textureIds, 0);

		for (int i = 0; i < count; i++) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
			// Null data reserves uninitialised storage of width by height by 4 bytes; 1920 by 1080
			// is about 8.3 MB per texture.
			GLES20.glTexImage2D(
					GLES20.GL_TEXTURE_2D,
					0,
					GLES20.GL_RGBA,
					width,
					height,
					0,
					GLES20.GL_RGBA,
					GLES20.GL_UNSIGNED_BYTE,
					null
			);
			// In GLES 2.0, textures whose sizes are not powers of two are complete only with
			// CLAMP_TO_EDGE and a filter without mipmaps.
			GLES20.glTexParameteri(
					GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_WRAP_S,
					GLES20.GL_CLAMP_TO_EDGE
			);
			GLES20.glTexParameteri(
					GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_WRAP_T,
					GLES20.GL_CLAMP_TO_EDGE
			);
			GLES20.glTexParameteri(
					GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MIN_FILTER,
					GLES20.GL_NEAREST
			);
			GLES20.glTexParameteri(
					GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MAG_FILTER,
					GLES20.GL_NEAREST
			);
		}
		return textureIds;
	}

	/**
	 * Create OpenGL Framebuffer
	 */
	public static int[] createFramebuffers(int count) {
		int[] framebufferIds = new int[count];
		// This only reserves ids. Nothing is bound or attached here.
		GLES20.glGenFramebuffers(count, framebufferIds, 0);
		return framebufferIds;
	}

	/**
	 * Return texture coordinates for different types of geometry
	 * @param geometryType GeometryType to get coordinates for
	 */
	public static float[] getTextureCoordinates(CameraRenderer.GeometryType geometryType) {
		// CUBE_OES and CUBE_2D return the shared static arrays themselves, so writing into the
		// result changes them for every caller. A type without a case returns null.
		float[] geometry = null;
		switch (geometryType) {
			case CUBE_OES:
				geometry = GlUtils.flippedCubeVertices;
				break;
			case CUBE_2D:
				geometry = GlUtils.cubeVertices;
				break;
			case TEXTURE_0:
				geometry = jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.TEXTURE_NO_ROTATION;
				break;
			case TEXTURE_90:
				geometry = jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.TEXTURE_ROTATED_90;
				break;
			case TEXTURE_180:
				geometry = jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.TEXTURE_ROTATED_180;
				break;
			case TEXTURE_270:
				geometry = jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.TEXTURE_ROTATED_270;
				break;
		}
		return geometry;
	}

}
