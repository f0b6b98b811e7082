/*
 * Picks a camera2 device for one lens direction and works out the output sizes used with it.
 * Callers set the lens facing and ratio (directly or through applySettings), then call
 * selectCamera. It takes the first camera whose LENS_FACING matches and that has a stream
 * configuration map, and loads its characteristics, hardware level, display metrics and rotation
 * into fields. configure then reads those fields to derive the surface, preview, JPEG and YUV
 * sizes, so it depends on selectCamera having run first. cropSize later fits a capture size to the
 * chosen aspect ratio.
 */
package com.dorvira.camera_common.camera.config;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.WindowManager;

import com.dorvira.camera_common.GlInfo;
import com.dorvira.camera_common.camera.CameraTypes;
import com.dorvira.camera_common.settings.CameraSettings;
import com.dorvira.camera_common.util.DisplayUtils;
import com.dorvira.camera_common.util.Log2;
import com.dorvira.camera_common.util.RotationUtils;
import com.dorvira.camera_common.util.SizeUtil;

/**
 * 카메라에서 사용할 수 있는 변수값이 저장된 클래스
 * 기본적으로 선언된 값으로 저장할 수 있다.
 * 그 값을 종합해서 configure하게 된다.
 *
 */

public class CameraConfig {

	/**
	 * Set to true at the end of selectCamera's try block, and reported inside ResolutionException
	 * and FullResolutionException messages.
	 */
	private boolean initialized = false;

	public enum HardwareLevel {
		LEGACY, LIMITED, FULL, LEVEL_3
	}

	private static final String tag = CameraConfig.class.getSimpleName();

	private CameraManager cameraManager;

	private WindowManager windowManager;

	private ErrorListener errorListener;

	private Size previewSize;

	private String cameraId;

	/**
	 * Filled by loadDisplaySize and read by computeFullSize as a ratio pair, where any value other
	 * than 1:2 becomes 9:16.
	 */
	private Point displaySize;

	private CameraCharacteristics characteristics;

	private StreamConfigurationMap streamMap;

	private int sensorOrientation;

	private int displayRotation;

	private HardwareLevel hardwareLevel;

	/**
	 * Display size in pixels from loadFullSize; used as the LEGACY-free surface size for full
	 * ratio and as the target ratio in cropSize.
	 */
	private Size fullSize;

	private Size jpgSize;

	/**
	 * Stays null on LEGACY devices, which cropSize passes through as null.
	 */
	private Size yuvSize;

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void setWindowManager(WindowManager windowManager) {
		this.windowManager = windowManager;
	}

	public void setErrorListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public Point getDisplaySize() {
		return displaySize;
	}

	public void setPreviewSize(Size previewSize) {
		this.previewSize = previewSize;
	}

	public Size getPreviewSize() {
		return previewSize;
	}

	public Size getJpgSize() {
		return jpgSize;
	}

	public Size getYuvSize() {
		return yuvSize;
	}

	public String getCameraId() { return cameraId; }

	public HardwareLevel getHardwareLevel() { return hardwareLevel; }

	public CameraCharacteristics getCharacteristics() { return characteristics; }

	public StreamConfigurationMap getStreamConfigurationMap() { return streamMap; }

	public int getSensorOrientation() { return sensorOrientation; }

	public int getDisplayRotation() { return displayRotation; }

	private boolean flashEnabled;
	public void setFlashEnabled(boolean flashEnabled) { this.flashEnabled = flashEnabled; }
	public boolean isFlashEnabled() { return flashEnabled; }

	private int lensFacing;
	public void setLensFacing(int lensFacing) { this.lensFacing = lensFacing; }
	public int getLensFacing() { return lensFacing; }

	private int ratio;
	public void setRatio(int ratio) { this.ratio = ratio; }
	public int getRatio() { return ratio; }



	private int mode;
	private boolean enabled;

	public int exposure;
	public void setExposure(int exposure) { this.exposure = exposure; }
	public int getExposure() { return exposure; }

	/**
	 * previewSize stays 0x0 and cameraId stays empty until configure and selectCamera run.
	 */
	public CameraConfig(CameraManager cameraManager,
						WindowManager windowManager,
						ErrorListener errorListener) {
		this.cameraManager = cameraManager;
		this.windowManager = windowManager;
		this.errorListener = errorListener;
		this.previewSize = new Size(0, 0);
		this.cameraId = "";
		this.flashEnabled = false;
		this.lensFacing = CameraTypes.LensFacing.BACK.getValue(); //default back
		this.ratio = CameraTypes.AspectRatio.ratio_full.getIndex(); //default ratio_full
		this.mode = CameraTypes.Quality.NORMAL.getValue();
		this.enabled = CameraTypes.Toggle.TRUE.getValue();
		this.exposure = CameraTypes.Brightness.DEFAULT.getValue();
	}

	/**
	 * Both managers start null, so setCameraManager and setWindowManager must be called before
	 * selectCamera; the load methods throw WindowManagerException on a null window manager.
	 */
	public CameraConfig() {
		this(null, null, null);
	}

	/**
	 * Camera ids are tried in the order getCameraIdList returns them, and the loop stops at the
	 * first usable match.
	 */
	public void selectCamera(){

		try {
			for (String cameraId : cameraManager.getCameraIdList()) {
				CameraCharacteristics characteristics =
						cameraManager.getCameraCharacteristics(cameraId);

				// A camera that doesn't report a facing is skipped, as is one facing another way.
				Integer face = characteristics.get(CameraCharacteristics.LENS_FACING);
				//set camera when it matches lensFacing
				if (face == null || face != lensFacing)continue;

				this.cameraId = cameraId;
				this.characteristics = characteristics;
				this.sensorOrientation = characteristics.get(
						CameraCharacteristics.SENSOR_ORIENTATION);

				streamMap = characteristics.get(
						CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

				// cameraId, characteristics and sensorOrientation are already overwritten at this
				// point, so if no later camera matches they keep this camera's values.
				if (streamMap == null) continue;

				// Hardware level goes first because a missing level aborts through the catch
				// below; loadDisplayRotation comes after sensorOrientation is set because it
				// combines the two.
				checkHardwareLevel();
				loadDisplaySize();
				loadFullSize();
				loadDisplayRotation();

				//종료 조건
				break;
			}
			// Reached even when no camera matched, in which case cameraId keeps its previous
			// value.
			this.initialized = true;
		} catch (CameraAccessException
				| CameraExceptions.HardwareLevelException e) {
			// Only access and hardware-level failures reach the listener; a WindowManagerException
			// from the load methods is not caught here and propagates to the caller.
			errorListener.onCameraError();
			e.printStackTrace();
		}

	}

	/**
	 * CameraSetting클래스에서 설정한 값을 카메라로 적용시키는 메소드
	 * exposure, ratio, lens
	 **/
	public void applySettings(CameraSettings cameraSettings){
		// lensFacing is read only in selectCamera, so a new facing takes effect only after
		// selectCamera runs again; ratio is read by computeFullSize and cropSize.
		this.lensFacing = cameraSettings.getFacing();
		this.ratio = cameraSettings.getRatio();
		this.mode = cameraSettings.getExposureMode();
		this.enabled = cameraSettings.isEnabled();
		this.exposure = cameraSettings.getTimerMode();

	}

	/**
	 * LEGACY devices take their surface size from the stream map, while the other levels derive it
	 * from the display size and the chosen ratio.
	 */
	public void configure(){
		Size surfaceSize = null;
		switch (hardwareLevel){
			case LEGACY:
				surfaceSize = legacyFullSize();
				break;
			case FULL:
			case LIMITED:
			case LEVEL_3:
				surfaceSize = computeFullSize();
				break;
		}
		// Preview must be computed first because the JPEG and YUV choices are both passed
		// previewSize.
		computePreviewSize(surfaceSize);
		computeJpgSize();
		computeYuvSize();

		logCameraSettings(surfaceSize);
		logStreamSizes(streamMap);
	}

	private void checkHardwareLevel()
			throws CameraExceptions.HardwareLevelException {
		// A missing level fails on unboxing and is rethrown as HardwareLevelException. A level
		// value not listed (such as EXTERNAL) is taken as LIMITED.
		try {
			switch (characteristics.get(
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)) {
				case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
				default:
					hardwareLevel = HardwareLevel.LIMITED;
					break;
				case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
					hardwareLevel = HardwareLevel.FULL;
					break;
				case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
					hardwareLevel = HardwareLevel.LEGACY;
					break;
				case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3:
					hardwareLevel = HardwareLevel.LEVEL_3;
					break;
			}
		} catch (NullPointerException n ){
			throw new CameraExceptions.HardwareLevelException();
		}
	}


	/**
	 * The point stored here is read by computeFullSize as a ratio, not as pixels.
	 */
	private void loadDisplaySize() throws CameraExceptions.WindowManagerException {
		if (windowManager == null) {
			throw new CameraExceptions.WindowManagerException();
		}

		this.displaySize = DisplayUtils.getAspectRatio(windowManager);
	}

	private void loadFullSize() throws CameraExceptions.WindowManagerException {
		if (windowManager == null) {
			throw new CameraExceptions.WindowManagerException();
		}
		Point size = DisplayUtils.getDisplaySize(windowManager);
		this.fullSize = new Size(size.x, size.y);
	}

	/**
	 * For example, a display rotation constant and a sensorOrientation of 90 are combined by
	 * RotationUtils into the stored displayRotation.
	 */
	private void loadDisplayRotation() throws CameraExceptions.WindowManagerException {
		if (windowManager == null) {
			throw new CameraExceptions.WindowManagerException();
		}
		int currentRotation = windowManager.getDefaultDisplay().getRotation();
		displayRotation = RotationUtils.calculateRotation(currentRotation, sensorOrientation);
	}



	/**
	 * LEGACY passes fixed bounds of 1000 and 700; the other levels pass half the surface
	 * dimensions, so a 1080x1920 surface gives 540 and 960.
	 */
	private void computePreviewSize(Size size) {
		switch (hardwareLevel){
			case LEGACY:
				previewSize = SizeUtil.getOptimalPreviewSize(
						streamMap.getOutputSizes(SurfaceTexture.class), size.getWidth(),
						size.getHeight(), 1000,
						700);
				break;
			case FULL:
			case LIMITED:
			case LEVEL_3:
				previewSize = SizeUtil.getOptimalPreviewSize(
						streamMap.getOutputSizes(SurfaceTexture.class), size.getWidth(),
						size.getHeight(), size.getWidth() / 2, size.getHeight() / 2);
				break;
		}


	}

	/**
	 * The same capped maximum is passed as both size pairs, along with previewSize.
	 */
	private void computeJpgSize() {
		Size defaultJpgSize = getMaxCaptureSize();
		jpgSize = SizeUtil.getBestPreviewSize(
				streamMap.getOutputSizes(ImageFormat.JPEG), defaultJpgSize.getWidth(),
				defaultJpgSize.getHeight(), defaultJpgSize.getWidth(), defaultJpgSize.getHeight(),
				previewSize);
	}

	/**
	 * LEGACY gets no YUV size; the other levels choose among YUV_420_888 outputs under the same
	 * capped maximum as JPEG.
	 */
	private void computeYuvSize() {
		switch(hardwareLevel) {
			case LEGACY:
				yuvSize = null;
				break;
			case FULL:
			case LIMITED:
			case LEVEL_3:
				Size yuvDefaultSize = getMaxCaptureSize();
				yuvSize = SizeUtil.getBestPreviewSize(streamMap.getOutputSizes(ImageFormat.YUV_420_888),
						yuvDefaultSize.getWidth(),
						yuvDefaultSize.getHeight(),
						yuvDefaultSize.getWidth(),
						yuvDefaultSize.getHeight(),
						previewSize);
				break;
		}

	}

	/*
	* legacy 카메라 전용 surface 사이즈 계산
	* */
	private Size legacyFullSize(){
		// Takes the first SurfaceTexture output size and swaps its sides, so 1920x1080 becomes
		// 1080x1920.
		Size full = streamMap.getOutputSizes(SurfaceTexture.class)[0];

		return new Size(full.getHeight(), full.getWidth());
	}

	/**
	 * ratio_1_1 and ratio_3_4 both use the 3:4 dimensions; ratio_full uses displaySize and throws
	 * ResolutionException when loadDisplaySize hasn't run.
	 */
	private Size computeFullSize()
			throws CameraExceptions.ResolutionException, CameraExceptions.FullResolutionException {
		Point fullRatio = null;
		switch(CameraTypes.AspectRatio.fromIndex(ratio)) {
			case ratio_1_1:
			case ratio_3_4:
				fullRatio = new Point(CameraTypes.AspectRatio.ratio_3_4.getWidth(),
						CameraTypes.AspectRatio.ratio_3_4.getHeight());
				break;
			case ratio_full:
				if (displaySize == null) {
					throw new CameraExceptions.ResolutionException(initialized, windowManager != null);
				}
				fullRatio = new Point(displaySize);
				// Only an exact 1:2 pair is kept; for example, 3:4 or 10:16 become 9:16.
				if (fullRatio.x != 1 || fullRatio.y != 2) {
					fullRatio.x = 9;
					fullRatio.y = 16;
				}
				break;
		}

		if (fullSize == null) {
			throw new CameraExceptions.FullResolutionException(initialized, windowManager != null);
		}

		// Since adjustToAspect divides the shorter side by the longer, swapping the pair's sides
		// here does not change its result.
		return (CameraTypes.AspectRatio.isFullRatio(ratio))
				? fullSize:adjustToAspect(fullSize, new Size(fullRatio.y, fullRatio.x));
	}

	/**
	 * 최대 캡처 사이즈. GlInfo의 texture 최대 크기를 넘지 않도록 제한한다.
	 */
	private Size getMaxCaptureSize(){
		// Width is capped at 5000 and height at 4000, or at maxTextureSize when it is nonzero and
		// smaller; a value of 0 leaves the caps as they are. For example, 4096 gives 4096x4000 and
		// 2048 gives 2048x2048.
		int width = (GlInfo.maxTextureSize != 0 && 5000 > GlInfo.maxTextureSize)?
		GlInfo.maxTextureSize:5000;
		int height = (GlInfo.maxTextureSize != 0 && 4000 > GlInfo.maxTextureSize)?
				GlInfo.maxTextureSize:4000;
		return new Size(width, height);
	}

	/**
	 * Keeps the width and sets height = width / (short side / long side), truncated. For example,
	 * 1080 wide with a 4:3 pair gives 1080 / 0.75 = 1440.
	 */
	private Size adjustToAspect(Size surfaceSize, Size aspectSize){
		float selectedRatio;
		if (aspectSize.getWidth() < aspectSize.getHeight())
			selectedRatio = (float)aspectSize.getWidth() / aspectSize.getHeight();
		else
			selectedRatio = (float)aspectSize.getHeight() / aspectSize.getWidth();

		int height = (int)(surfaceSize.getWidth() / selectedRatio);

		return new Size(surfaceSize.getWidth(), height);
	}



	/**
	 * A null size returns null, which lets logCameraSettings pass the LEGACY yuvSize.
	 */
	public Size cropSize(Size size, int imageFormat) {
		if (size == null) return null;

		int height = size.getHeight();

		int width = size.getWidth();

		CameraTypes.AspectRatio aspectRatio = CameraTypes.AspectRatio.fromIndex(ratio);
		Size resultSize;
		// Full ratio matches the display's pixel proportions, and the others use the enum's own
		// width and height; height is passed before width. Odd results are then rounded up by one,
		// for example 1081x1440 to 1082x1440.
		if (CameraTypes.AspectRatio.isFullRatio(ratio)) {
			resultSize = SizeUtil.calculateSizeWithRatio(height, width, fullSize);
		} else {
			resultSize = SizeUtil.calculateSizeWithRatio(height, width,
					new Size(aspectRatio.getWidth(), aspectRatio.getHeight()));
		}
		// 홀수 크기는 짝수로 맞춘다
		return new Size(resultSize.getWidth() % 2 == 1 ? resultSize.getWidth() + 1 : resultSize.getWidth(), resultSize.getHeight() % 2 == 1 ? resultSize.getHeight() + 1 : resultSize.getHeight());
	}

	/*
	* ==================================
	* 카메라 설정개요, 디버깅용
	* ===================================
	* */
	private void logCameraSettings(Size size){
		// The crop lines call cropSize, so they show the final crop for each format.
		Log2.info(tag, "showPicnicCameraSetting: CameraLevel - " + hardwareLevel);
		Log2.info(tag, "showPicnicCameraSetting: SurfaceSize - " + size);
		Log2.info(tag, "showPicnicCameraSetting: previewSize - " + previewSize);
		Log2.info(tag, "showPicnicCameraSetting: yuvSaveSize - " + yuvSize);
		Log2.info(tag, "showPicnicCameraSetting: jpgSaveSize - " + jpgSize);
		Log2.info(tag, "showPicnicCameraSetting: yuvCropSize - " + cropSize(yuvSize, ImageFormat.YUV_420_888));
		Log2.info(tag, "showPicnicCameraSetting: jpgCropSize - " + cropSize(jpgSize, ImageFormat.JPEG));
	}

	/**
	 * 기기의 해상도를 모두 TEST해 볼수 있는 메소드
	 */
	private void logStreamSizes(StreamConfigurationMap configmap){
		// Each format is logged through logFormatSizes, which reports an unsupported format as
		// null instead of failing.
		logFormatSizes(configmap.getOutputSizes(SurfaceTexture.class), "SURFACE");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.JPEG), "JPEG");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.RGB_565), "RGB_565");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.YV12), "YV12");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.NV16), "NV16");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.NV21), "NV21");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.YUY2), "YUY2");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.YUV_420_888), "YUV_420_888");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.YUV_422_888), "YUV_422_888");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.FLEX_RGB_888), "FLEX_RGB_888");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.FLEX_RGBA_8888), "FLEX_RGBA_8888");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.RAW_SENSOR), "RAW_SENSOR");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.RAW10), "RAW10");
		logFormatSizes(configmap.getOutputSizes(ImageFormat.RAW12), "RAW12");
	}

	/**
	 * Each block ends with an "End" marker and a blank line, which keeps formats apart in the
	 * debug log.
	 */
	private void logFormatSizes(Size[] sizes, String formatName){
		if (sizes != null) {
			Log2.debug(tag, "showFormatSize: " + formatName);
			for (Size single : sizes) {
				Log2.debug(tag, "showFormatSize: " + single);
			}
		}
		else{
			Log2.debug(tag, "showFormatSize: " + formatName + " is null" );
		}
		Log2.debug(tag, "showFormatSize: " + "End " + formatName);
		Log2.debug(tag, "showFormatSize: " );
	}


	/**
	 * Called from selectCamera when camera access fails or the hardware level cannot be read.
	 */
	public interface ErrorListener{
		void onCameraError();
	}
}
