/*
 * Wraps a camera2 CaptureRequest.Builder so control, autofocus, exposure, JPEG and flash keys can
 * be set in one chained call sequence. Each setter writes one key (applyCaptureDefaults writes
 * several) and returns the same wrapper. build delegates to the wrapped builder.
 */
package com.dorvira.camera_common.camera.session;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;

/**
 * CaptureRequest.Builder 싸는 클래스 편리하게 세팅하기 위함.
 */

public class CaptureRequestBuilder {
	public static final String tag = CaptureRequestBuilder.class.getSimpleName();


	private CaptureRequest.Builder builder;

	/**
	 * No check is made here, so the builder passed in must be non-null before any setter is
	 * called.
	 */
	public static CaptureRequestBuilder create(CaptureRequest.Builder builder) {
		CaptureRequestBuilder b = new CaptureRequestBuilder();
		b.builder = builder;
		return b;
	}

	public CaptureRequestBuilder setAutoControlMode() {
		builder.set(CaptureRequest.CONTROL_MODE,
			CaptureRequest.CONTROL_MODE_AUTO);
		return this;
	}

	public CaptureRequestBuilder setContinuousAfPicture() {
		builder.set(CaptureRequest.CONTROL_AF_MODE,
			CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
		return this;
	}

	public CaptureRequestBuilder setAfRegions(MeteringRectangle[] regions) {
		builder.set(CaptureRequest.CONTROL_AF_REGIONS, regions);
		return this;
	}

	public CaptureRequestBuilder setAutoAfMode() {
		builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
		return this;
	}

	/**
	 * Trigger values apply once per request, so a repeating request usually goes back to
	 * resetAfTrigger after the trigger request is sent; otherwise every frame starts autofocus
	 * again.
	 */
	public CaptureRequestBuilder triggerAf() {
		builder.set(CaptureRequest.CONTROL_AF_TRIGGER,
				CaptureRequest.CONTROL_AF_TRIGGER_START);
		return this;
	}

	public CaptureRequestBuilder resetAfTrigger() {
		builder.set(CaptureRequest.CONTROL_AF_TRIGGER,
				CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
		return this;
	}

	/**
	 * CANCEL stops an autofocus scan that is in progress and returns the autofocus state to
	 * inactive.
	 */
	public CaptureRequestBuilder cancelAfTrigger() {
		builder.set(CaptureRequest.CONTROL_AF_TRIGGER,
				CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
		return this;
	}

	/**
	 * The value is in steps of the device's compensation step, and must lie in its
	 * CONTROL_AE_COMPENSATION_RANGE.
	 */
	public CaptureRequestBuilder setExposureCompensation(int compensation) {
		builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, compensation);
		return this;
	}

	public CaptureRequestBuilder setAeModeOn() {
		builder.set(CaptureRequest.CONTROL_AE_MODE,
				CaptureRequest.CONTROL_AE_MODE_ON);
		return this;
	}

	public CaptureRequestBuilder setAeRegions(MeteringRectangle[] regions) {
		builder.set(CaptureRequest.CONTROL_AE_REGIONS, regions);
		return this;
	}

	/**
	 * Like the autofocus trigger, this is a one-shot value that resetAePrecapture sets back to
	 * IDLE.
	 */
	public CaptureRequestBuilder triggerAePrecapture() {
		builder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
				CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
		return this;
	}

	public CaptureRequestBuilder resetAePrecapture() {
		builder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
				CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
		return this;
	}

	public CaptureRequestBuilder setAeLock(boolean aeLock) {
		builder.set(CaptureRequest.CONTROL_AE_LOCK, aeLock);
		return this;
	}

	public CaptureRequestBuilder setAutoWhiteBalance() {
		builder.set(CaptureRequest.CONTROL_AWB_MODE,
				CaptureRequest.CONTROL_AWB_MODE_AUTO);
		return this;
	}

	public CaptureRequestBuilder setJpegOrientation(int jpegOrientation) {
		builder.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation);
		return this;
	}

	/**
	 * JPEG_QUALITY is a Byte key holding 1 to 100.
	 */
	public CaptureRequestBuilder setJpegQuality(byte quality) {
		builder.set(CaptureRequest.JPEG_QUALITY, quality);
		return this;
	}

	/**
	 * false selects FAST rather than OFF, so some noise reduction stays on.
	 */
	public CaptureRequestBuilder setNoiseReduction(boolean highQuality) {
		int mode = highQuality ? CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY :
				CaptureRequest.NOISE_REDUCTION_MODE_FAST;
		builder.set(CaptureRequest.NOISE_REDUCTION_MODE, mode);
		return this;
	}

	/**
	 * Unlike setNoiseReduction, false turns edge enhancement fully off.
	 */
	public CaptureRequestBuilder setEdgeMode(boolean highQuality) {
		int mode = highQuality ? CaptureRequest.EDGE_MODE_HIGH_QUALITY
				: CaptureRequest.EDGE_MODE_OFF;
		builder.set(CaptureRequest.EDGE_MODE, mode);
		return this;
	}

	/**
	 * true uses TORCH, which keeps the flash lit continuously instead of firing a single flash.
	 */
	public CaptureRequestBuilder setFlashMode(boolean flashOn) {
		if (flashOn) {
			builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
		} else{
			builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
		}
		return this;
	}

	/**
	 * HDR scene mode is set only on API 23 and above. Exposure and white balance are then locked
	 * and aberration correction turned off, so the capture keeps the exposure and colour already
	 * reached.
	 */
	public CaptureRequestBuilder applyCaptureDefaults() {
		if(Build.VERSION.SDK_INT > 22)
			builder.set(CaptureRequest.CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE_HDR);
		builder.set(CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE, CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE_OFF);
		builder.set(CaptureRequest.CONTROL_AE_LOCK, true);
		builder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
		return this;
	}

	public CaptureRequest build() {
		return builder.build();
	}

}
