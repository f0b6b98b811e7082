package com.dorvira.camera_common.camera.session;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Progress event를 CaptureSession으로 전달하기 위한 클래스
 */



public class ForwardingCaptureCallback extends CameraCaptureSession.CaptureCallback{
	public static final String tag = ForwardingCaptureCallback.class.getSimpleName();
	private CaptureSession target;

	/**
	 * Every partial and total result goes to the same onCaptureResult of the target.
	 */
	public static ForwardingCaptureCallback create(CaptureSession target) {
		ForwardingCaptureCallback callback = new ForwardingCaptureCallback();
		callback.target = target;
		return callback;
	}


	/**
	 * notifyState is set before the partial result is processed, so onCaptureResult already
	 * reports onFocusEnd for it.
	 */
	@Override
	public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
		target.setNotifyState(true);
		target.onCaptureResult(partialResult, request);
	}

	@Override
	public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
		target.onCaptureResult(result, request);
	}
}
