/*
 * Chooses the camera preview size from the SurfaceTexture output sizes. configure builds a
 * reference shape point from the hardware level and aspect ratio, then tries two SizeUtil searches
 * against it before falling back to the first listed size.
 */
package com.dorvira.cheek.preview;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.util.Size;

import com.dorvira.camera_common.camera.CameraTypes;
import com.dorvira.camera_common.camera.config.CameraConfig;
import com.dorvira.camera_common.util.Log2;
import com.dorvira.camera_common.util.SizeUtil;

public class PreviewSizeSelector extends CameraConfig{

	private final static String TAG = PreviewSizeSelector.class.getSimpleName();

	public static CameraConfig create() {
		return new PreviewSizeSelector();
	}

	private PreviewSizeSelector(){}

	@Override
	public void configure() {
		final CameraTypes.AspectRatio aspectRatio = CameraTypes.AspectRatio.fromIndex(getRatio());
		Point opt = null;
		// Legacy devices take the shape of the first listed size as the reference.
		if(getHardwareLevel() == HardwareLevel.LEGACY) {
			Size optimalSize = getStreamConfigurationMap().getOutputSizes(SurfaceTexture.class)[0];
			opt = new Point(optimalSize.getWidth(), optimalSize.getHeight());
		} else {
			switch(aspectRatio){
				case ratio_1_1:
				case ratio_3_4:
					CameraTypes.AspectRatio ratio3By4 = CameraTypes.AspectRatio.ratio_3_4;
					// Both 1:1 and 3:4 use the 3:4 shape, with its height as x and its width as y.
					opt = new Point(ratio3By4.getHeight(), ratio3By4.getWidth());
					break;
				case ratio_full:
					opt = new Point(getDisplaySize());
					// The display size is kept only when it is exactly 1 by 2; any other size
					// becomes 16 by 9.
					if (opt.x == 1 && opt.y == 2)
						break;
					opt.x = 16; opt.y = 9;
					break;
			}
		}
		Size previewSize = SizeUtil.findMatchingRatioSize(
				getStreamConfigurationMap().getOutputSizes(SurfaceTexture.class), 900, 700, opt);
		if(previewSize == null) {
			previewSize = SizeUtil.findMatchingRatioSizeMax(
					getStreamConfigurationMap().getOutputSizes(SurfaceTexture.class), 1280, 720, opt);
		}
		// This last fallback sets a preview size whenever any output size is listed.
		if(previewSize == null){
			previewSize = getStreamConfigurationMap().getOutputSizes(SurfaceTexture.class)[0];
		}
		setPreviewSize(previewSize);

		Log2.info(TAG, "Camera Setting Sizes : CameraLevel - " + getHardwareLevel());
		Log2.info(TAG, "Camera Setting Sizes : previewSize - " + getPreviewSize());
	}
}
