/*
 * Logs Camera2 auto-focus, auto-exposure and white-balance state and mode pairs, emitting a debug
 * line only when a value differs from the previous call for that category. Each log method
 * compares its arguments with static last-seen fields, stores the new pair, and, if either value
 * changed, prints both through the name methods. The name methods map Camera2 integer constants to
 * their constant names. The last-seen fields are static, so they are shared by all callers in the
 * process.
 */
package com.dorvira.camera_common.util;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureResult;

/**
 * Text descriptions for values from Camera2 API camera states.
 * Used for debugging or informative messages.
 */
public class CameraStateLogger {
	private static final String TAG = CameraStateLogger.class.getSimpleName();

	/**
	 * Last values given to each log method, null until its first call. Repeating the same pair
	 * prints nothing.
	 */
	private static Integer lastAfState;
	private static Integer lastAfMode;
	private static Integer lastAwbState;
	private static Integer lastAwbMode;
	private static Integer lastAeState;
	private static Integer lastAeMode;

	public static void logAfInfo(Integer afState, Integer afMode) {
		// -11 is the "no change" marker. Only a changed non-null value replaces it, so an incoming
		// value equal to -11 would also read as unchanged.
		Integer printAfState = -11;
		Integer printAfMode = -11;

		// A null never counts as a change, but it still overwrites the stored value below.
		// Example: state 1, then null, then 1 again logs on the first and third calls.
		if (afState != null && !afState.equals(lastAfState))
			printAfState = afState;
		if (afMode != null && !afMode.equals(lastAfMode))
			printAfMode = afMode;

		lastAfState = afState;
		lastAfMode = afMode;

		// Both current names are printed even when only one value changed, e.g. a state change
		// with the same mode logs the mode too.
		if (printAfMode != -11 || printAfState != -11) {
			Log2.debug(TAG, "logAFInfo: STATE : " + afStateName(lastAfState) + "\t\t\t" +
					" MODE : " + afModeName(lastAfMode));
		}
	}

	/**
	 * Same change detection as logAfInfo, applied to the auto-exposure pair and its own stored
	 * fields.
	 */
	public static void logAeInfo(Integer aeState, Integer aeMode) {
		Integer printAeState = -11;
		Integer printAeMode = -11;

		if (aeState != null && !aeState.equals(lastAeState))
			printAeState = aeState;
		if (aeMode != null && !aeMode.equals(lastAeMode))
			printAeMode = aeMode;

		lastAeState = aeState;
		lastAeMode = aeMode;

		if (printAeMode != -11 || printAeState != -11) {
			Log2.debug(TAG, "logAEInfo: STATE : " + aeStateName(lastAeState) + "\t\t\t" +
					" MODE : " + aeModeName(lastAeMode));
		}
	}

	/**
	 * Same change detection as logAfInfo, applied to the white-balance pair and its own stored
	 * fields.
	 */
	public static void logAwbInfo(Integer awbState, Integer awbMode) {
		Integer printAwbState = -11;
		Integer printAwbMode = -11;

		if (awbState != null && !awbState.equals(lastAwbState))
			printAwbState = awbState;
		if (awbMode != null && !awbMode.equals(lastAwbMode))
			printAwbMode = awbMode;

		lastAwbState = awbState;
		lastAwbMode = awbMode;

		if (printAwbMode != -11 || printAwbState != -11) {
			Log2.debug(TAG, "logAWBInfo: STATE : " + awbStateName(lastAwbState) + "\t\t\t" +
					" MODE : " + awbModeName(lastAwbMode));
		}
	}

	/**
	 * Text description for AF mode value
	 * @param value AF mode
	 */
	public static String afModeName(Integer value) {
		String s;
		// Returning before the switch matters: switching on a null Integer unboxes it and throws
		// NullPointerException.
		if (value == null)
			return "NULL";

		switch (value) {
			case CameraCharacteristics.CONTROL_AF_MODE_OFF:
				s = "CONTROL_AF_MODE_OFF";
				break;
			case CameraCharacteristics.CONTROL_AF_MODE_AUTO:
				s = "CONTROL_AF_MODE_AUTO";
				break;
			case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
				s = "CONTROL_AF_MODE_CONTINUOUS_PICTURE";
				break;
			case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
				s = "CONTROL_AF_MODE_CONTINUOUS_VIDEO";
				break;
			case CameraCharacteristics.CONTROL_AF_MODE_EDOF:
				s = "CONTROL_AF_MODE_EDOF";
				break;
			case CameraCharacteristics.CONTROL_AF_MODE_MACRO:
				s = "CONTROL_AF_MODE_MACRO";
				break;
			// Any value without a case here, such as a mode not listed, returns "UNKNOWN" instead
			// of failing.
			default:
				s = "UNKNOWN";
				break;
		}
		return s;
	}

	/**
	 * Text description for AF state value
	 * @param value AF state
	 */
	public static String afStateName(Integer value) {
		String s;
		// Null gets its own "NULL" text so it is told apart from an unlisted value, which gives
		// "UNKNOWN".
		if (value == null)
			return "NULL";

		switch (value) {
			case CaptureResult.CONTROL_AF_STATE_INACTIVE:
				s = "CONTROL_AF_STATE_INACTIVE";
				break;
			case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
				s = "CONTROL_AF_STATE_ACTIVE_SCAN";
				break;
			case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
				s = "CONTROL_AF_STATE_FOCUSED_LOCKED";
				break;
			case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
				s = "CONTROL_AF_STATE_NOT_FOCUSED_LOCKED";
				break;
			case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
				s = "CONTROL_AF_STATE_PASSIVE_FOCUSED";
				break;
			case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
				s = "CONTROL_AF_STATE_PASSIVE_SCAN";
				break;
			case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
				s = "CONTROL_AF_STATE_PASSIVE_UNFOCUSED";
				break;

			// Seven AF states have names above; any other integer falls through to here.
			default:
				s = "UNKNOWN";
				break;
		}

		return s;
	}

	/**
	 * Text description for AE mode value
	 * @param value AE mode
	 */
	public static String aeModeName(Integer value) {
		String s;
		if (value == null)
			return "NULL";

		// Five AE modes are named; an unlisted mode value gives "UNKNOWN".
		switch (value) {
			case CameraCharacteristics.CONTROL_AE_MODE_OFF:
				s = "CONTROL_AE_MODE_OFF";
				break;
			case CameraCharacteristics.CONTROL_AE_MODE_ON:
				s = "CONTROL_AE_MODE_ON";
				break;
			case CameraCharacteristics.CONTROL_AE_MODE_ON_AUTO_FLASH:
				s = "CONTROL_AE_MODE_ON_AUTO_FLASH";
				break;
			case CameraCharacteristics.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
				s = "CONTROL_AE_MODE_ON_ALWAYS_FLASH";
				break;
			case CameraCharacteristics.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE:
				s = "CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE";
				break;
			default:
				s = "UNKNOWN";
				break;
		}
		return s;
	}

	/**
	 * Text description for AE state value
	 * @param value AE state
	 */
	public static String aeStateName(Integer value) {
		String s;
		if (value == null)
			return "NULL";

		switch (value) {
			// CameraCharacteristics inherits these constants from CameraMetadata, the class the
			// AWB state switch uses, so they are the same values CaptureResult reports.
			case CameraCharacteristics.CONTROL_AE_STATE_INACTIVE:
				s = "CONTROL_AE_STATE_INACTIVE";
				break;
			case CameraCharacteristics.CONTROL_AE_STATE_SEARCHING:
				s = "CONTROL_AE_STATE_SEARCHING";
				break;
			case CameraCharacteristics.CONTROL_AE_STATE_CONVERGED:
				s = "CONTROL_AE_STATE_CONVERGED";
				break;
			case CameraCharacteristics.CONTROL_AE_STATE_LOCKED:
				s = "CONTROL_AE_STATE_LOCKED";
				break;
			case CameraCharacteristics.CONTROL_AE_STATE_FLASH_REQUIRED:
				s = "CONTROL_AE_STATE_FLASH_REQUIRED";
				break;
			case CameraCharacteristics.CONTROL_AE_STATE_PRECAPTURE:
				s = "CONTROL_AE_STATE_PRECAPTURE";
				break;
			default:
				s = "UNKNOWN";
				break;
		}

		return s;
	}

	/**
	 * Text description for AWB mode value
	 * @param value AWB mode
	 */
	public static String awbModeName(Integer value) {
		String s;
		if (value == null)
			return "NULL";

		// Nine AWB modes are named here; any other value, including ones the device may report,
		// maps to "UNKNOWN".
		switch (value) {
			case CameraCharacteristics.CONTROL_AWB_MODE_OFF:
				s = "CONTROL_AWB_MODE_OFF";
				break;
			case CameraCharacteristics.CONTROL_AWB_MODE_AUTO:
				s = "CONTROL_AWB_MODE_AUTO";
				break;
			case CameraCharacteristics.CONTROL_AWB_MODE_INCANDESCENT:
				s = "CONTROL_AWB_MODE_INCANDESCENT";
				break;
			case CameraCharacteristics.CONTROL_AWB_MODE_FLUORESCENT:
				s = "CONTROL_AWB_MODE_FLUORESCENT";
				break;
			case CameraCharacteristics.CONTROL_AWB_MODE_WARM_FLUORESCENT:
				s = "CONTROL_AWB_MODE_WARM_FLUORESCENT";
				break;
			case CameraCharacteristics.CONTROL_AWB_MODE_DAYLIGHT:
				s = "CONTROL_AWB_MODE_DAYLIGHT";
				break;
			case CameraCharacteristics.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT:
				s = "CONTROL_AWB_MODE_CLOUDY_DAYLIGHT";
				break;
			case CameraCharacteristics.CONTROL_AWB_MODE_TWILIGHT:
				s = "CONTROL_AWB_MODE_TWILIGHT";
				break;
			case CameraCharacteristics.CONTROL_AWB_MODE_SHADE:
				s = "CONTROL_AWB_MODE_SHADE";
				break;
			default:
				s = "UNKNOWN";
				break;
		}

		return s;
	}

	/**
	 * Text description for AWB state value
	 * @param value AWB state
	 */
	public static String awbStateName(Integer value) {
		String s;
		if (value == null)
			return "NULL";

		// Only four AWB states are named; everything else is "UNKNOWN".
		switch (value) {
			case CameraMetadata.CONTROL_AWB_STATE_INACTIVE:
				s = "CONTROL_AWB_STATE_INACTIVE";
				break;
			case CameraMetadata.CONTROL_AWB_STATE_SEARCHING:
				s = "CONTROL_AWB_STATE_SEARCHING";
				break;
			case CameraMetadata.CONTROL_AWB_STATE_CONVERGED:
				s = "CONTROL_AWB_STATE_CONVERGED";
				break;
			case CameraMetadata.CONTROL_AWB_STATE_LOCKED:
				s = "CONTROL_AWB_STATE_LOCKED";
				break;
			default:
				s = "UNKNOWN";
				break;
		}

		return s;
	}

}
