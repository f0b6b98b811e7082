/*
 * Keeps two Android HandlerThreads: one for camera work and a maximum-priority one for image
 * saving, each with a Handler bound to its looper. create stores the CameraHost. start launches
 * both threads, unless both already exist, in which case it closes the host's camera device
 * instead. The two handler getters start their own thread when its thread or handler field is
 * null. stop quits and joins each thread and clears both fields, so a later start or getter builds
 * fresh ones.
 */
package com.dorvira.camera_common.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.dorvira.camera_common.camera.CameraHost;

import lombok.NonNull;

public class CameraThreadManager {

	private static final String TAG = CameraThreadManager.class.getSimpleName();

	/**
	 * An additional thread for running tasks that shouldn't block the UI.
	 */
	private HandlerThread cameraThread = null;
	private Handler cameraHandler = null;
	private HandlerThread imageThread = null;
	private Handler imageHandler = null;
	private CameraHost cameraController;

	public static CameraThreadManager create( CameraHost cameraController ) {
		CameraThreadManager ctm = new CameraThreadManager();
		ctm.cameraController = cameraController;
		return ctm;
	}

	public void start() {
		// With both threads already present, start creates nothing; it only closes the host's
		// camera device and the threads keep running.
		if (cameraThread != null && imageThread != null) {
			releaseCamera();
		} else {
			startCameraThread();
			startImageThread();
		}
	}

	public void stop() {
		try {
			// If the join inside stopCameraThread is interrupted, stopImageThread is skipped and
			// the exception is only printed.
			stopCameraThread();
			stopImageThread();

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@NonNull
	public Handler getCameraHandler() {
		if (cameraThread == null || cameraHandler == null) {
			startCameraThread();
		}

		return cameraHandler;
	}

	@NonNull
	public Handler getImageHandler() {
		if (imageThread == null || imageHandler == null) {
			startImageThread();
		}

		return imageHandler;
	}

	private void startCameraThread() {
		assert cameraThread == null && cameraHandler == null;
		cameraThread = new HandlerThread("CameraThread");
		cameraThread.start();
		cameraHandler = new Handler(cameraThread.getLooper());
	}

	private void startImageThread() {
		assert imageThread == null && imageHandler == null;
		imageThread = new HandlerThread("ImageSavingThread");
		// Priority is set before start() so the thread runs at this priority from its first
		// message.
		imageThread.setPriority(Thread.MAX_PRIORITY);
		imageThread.start();
		imageHandler = new Handler(imageThread.getLooper());
	}

	private void stopCameraThread() throws InterruptedException {
		if (cameraThread != null) {
			// quitSafely lets messages already due run and drops delayed ones; join then waits for
			// the thread to end, so no camera task is running when this returns.
			cameraThread.quitSafely();
			cameraThread.join();
			cameraThread = null;
		}

		// The handler is cleared even when the thread was already null, so the getter's null check
		// restarts the pair.
		cameraHandler = null;
	}

	private void stopImageThread() throws InterruptedException {
		if (imageThread != null) {
			imageThread.quitSafely();
			imageThread.join();
			imageThread = null;
		}

		imageHandler = null;
	}

	private void releaseCamera() {
		cameraController.getCameraDevice().close();

	}
}
