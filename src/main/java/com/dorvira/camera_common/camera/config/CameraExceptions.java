package com.dorvira.camera_common.camera.config;

/**
 * Static exception class for camera
 *
 */
public class CameraExceptions {


    /**
     * CameraConfig에 windowManager를 설정하지 않고도 display 사이즈를 얻으려고 했을 경우에 발생하는 Exception
     */
	public static class WindowManagerException extends RuntimeException {
		/**
		 * Unchecked. CameraConfig's display loads throw it when no WindowManager was set.
		 */
		public WindowManagerException() {
			super("WindowManager is null");
		}

	}

    /**
     * full resolution이 null일 때 발생하는 Exception
     */
	static class FullResolutionException extends RuntimeException {
		/**
		 * The message carries both flags to show whether selectCamera finished and whether a
		 * WindowManager was set.
		 */
		public FullResolutionException(boolean isInitialized, boolean hasWindowManager) {
			super("DeviceFullResolution is null, isInitConfig - " + isInitialized + "hasWindowManager - " + hasWindowManager);
		}
	}

    /**
     * Resolution 정보가 null일 때 발생하는 Exception
     */
	static class ResolutionException extends RuntimeException {
		public ResolutionException(boolean isInitialized, boolean hasWindowManager) {
			super("DeviceResolution is null, isInitConfig - " + isInitialized + "hasWindowManager - " + hasWindowManager);
		}
	}

    /**
     * HardwareLevel을 읽을 수 없는 경우 발생하는 Exception
     */
	static class HardwareLevelException extends RuntimeException {

	    /**
	     * Thrown in place of the NullPointerException raised when the hardware level key is
	     * missing.
	     */
	    public HardwareLevelException() {
		    super("HardWareLevel is not searched");
	    }

	}
}
