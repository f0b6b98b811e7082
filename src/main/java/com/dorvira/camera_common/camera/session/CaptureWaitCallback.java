/*
 * Tracks whether a still capture is in flight for a CaptureSession. Callers call setRunning when a
 * capture starts and poll isWaiting. onCaptureCompleted notifies the session and then returns the
 * state to Wait. A fair ReentrantLock guards every read and write of the shared state.
 */
package com.dorvira.camera_common.camera.session;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.concurrent.locks.ReentrantLock;

/**
 * onCaptureProgress에서 onCaptureCompleted의 완료를 기다리는 상태변수 클래스
 */

public class CaptureWaitCallback extends CameraCaptureSession.CaptureCallback {
	private static final String tag = CaptureWaitCallback.class.getSimpleName();
	private CaptureState state;
	private ReentrantLock lock;
	private CaptureSession session;

	/**
	 * The state starts at Wait. The fair lock grants waiting threads in arrival order.
	 */
	public static CaptureWaitCallback create(CaptureSession session) {
		CaptureWaitCallback callback = new CaptureWaitCallback();
		callback.state = CaptureState.Wait;
		callback.lock = new ReentrantLock(true);
		callback.session = session;
		return callback;
	}

	public void setRunning() {
		lock.lock();
		try{
			state = CaptureState.Running;
		}finally {
			lock.unlock();
		}
	}

	public void setWaiting(){
		lock.lock();
		try{
			state = CaptureState.Wait;
		}finally {
			lock.unlock();
		}
	}

	/**
	 * Reads under the same lock as the writers, so the state is not read in the middle of an
	 * update.
	 */
	public boolean isWaiting(){
		lock.lock();
		try{
			return state == CaptureState.Wait;
		}finally {
			lock.unlock();
		}
	}


	/**
	 * onPictureCaptured runs before the state returns to Wait and outside the lock, so isWaiting
	 * stays false until it returns.
	 */
	@Override
	public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
		this.session.onPictureCaptured();
		lock.lock();
		try{
			state = CaptureState.Wait;
		}finally {
			lock.unlock();
		}
	}

	private enum CaptureState {
		Wait, Running
	}
}
