package com.dorvira.camera_common.camera.callback;

import android.hardware.camera2.CameraDevice;

import com.dorvira.camera_common.camera.CameraHost;
import com.dorvira.camera_common.util.Log2;

/**
 * @Description 카메라 디바이스 상태 변화에 따른 콜백 처리
 */
public class DeviceStateCallback extends CameraDevice.StateCallback {
    public static final String TAG = DeviceStateCallback.class.getSimpleName();

    private CameraHost camera;

    /** 콜백 핸들러 생성 메서드 */
    public static DeviceStateCallback create(CameraHost camera) {
        DeviceStateCallback callback = new DeviceStateCallback();
        callback.camera = camera;
        return callback;
    }

    @Override
    public void onOpened(CameraDevice cameraDevice) {
        // All three callbacks release the open lock, so a waiting opener is freed whatever the
        // outcome.
        camera.onCameraReleased();
        camera.onCameraOpened(cameraDevice);
        camera.onPreviewStarted();
        Log2.debug(TAG, "Camera Open");
    }

    @Override
    public void onDisconnected(CameraDevice cameraDevice) {
        // 연결이 끊긴 경우, 카메라 디바이스를 닫고 접근을 해제한다
        camera.onCameraReleased();
        cameraDevice.close();
        // The stored device is cleared after closing it, so the host never keeps a closed device.
        camera.onCameraOpened(null);
        Log2.debug(TAG, "Camera Disconnected");
        camera.onError("Camera Disconnected");

    }

    @Override
    public void onError(CameraDevice cameraDevice, int error) {
        // 카메라 디바이스에서 에러가 발생한 경우, 카메라 디바이스를 닫고 접근을 해제한다
        camera.onCameraReleased();
        cameraDevice.close();
        camera.onCameraOpened(null);
        camera.onError("Camera Open Error!");
        Log2.debug(TAG, "Camera Open Error!");
    }
}
