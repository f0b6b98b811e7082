package com.dorvira.camera_common.util;

import android.util.SparseIntArray;
import android.view.Surface;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * Methods used to calculate image rotation.
 */
public class RotationUtils {
	public static final String TAG = RotationUtils.class.getSimpleName();

	private static final SparseIntArray rotationLookup = new SparseIntArray();

	static {
		// These are offsets chosen for the formula below, not the device angle.
		rotationLookup.append(Surface.ROTATION_0, 90);
		rotationLookup.append(Surface.ROTATION_90, 0);
		rotationLookup.append(Surface.ROTATION_180, 270);
		rotationLookup.append(Surface.ROTATION_270, 180);
	}

	/**
	 * Calculate the clockwise rotation the image must be adjusted by for display.
	 * @param deviceRotation Surface.ROTATION value describing the orientation of the device
	 * @param sensorOrientation Orientation of the camera sensor in degrees
	 * @return The clockwise rotation in degrees
	 */
	public static int calculateRotation(int deviceRotation, int sensorOrientation) {
		// For example, ROTATION_0 with a sensor at 90 gives (90+90+270)%360 = 90. A rotation
		// missing from the table reads as 0.
		return (rotationLookup.get(deviceRotation) + sensorOrientation + 270) % 360;
	}

	/**
	 * Convert integer rotation value to {@link Rotation} value
	 * @param cw Clockwise rotation in degrees
	 * @return Matching value of {@link Rotation}
	 */
	public static Rotation toGpuRotation(int cw) {
		Rotation gpuRotation;

		// Only exact 90, 180 and 270 match. Any other value, including 360 or a negative one,
		// gives NORMAL.
		switch (cw) {
			case 90:
				gpuRotation = Rotation.ROTATION_90;
				break;
			case 180:
				gpuRotation = Rotation.ROTATION_180;
				break;
			case 270:
				gpuRotation = Rotation.ROTATION_270;
				break;
			default:
				gpuRotation = Rotation.NORMAL;
				break;
		}
		return gpuRotation;
	}
}
