/*
 * Chooses a size from arrays of candidate Sizes and derives view dimensions from an aspect ratio.
 * The searches compare sides with the longer one as width, or compare ratios, and
 * getBestPreviewSize falls back to getClosestSize when no candidate has the screen's exact ratio.
 */
package com.dorvira.camera_common.util;

import android.app.Activity;
import android.graphics.Point;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SizeUtil {

	private static final String TAG = SizeUtil.class.getSimpleName();

	/**
	 * Priority of results: the first candidate equal to the measured long×short; otherwise the
	 * last candidate equal to the screen long×short; otherwise, among candidates at least
	 * screen-sized on both sides, the one whose height/width is nearest the measured short/long
	 * ratio; otherwise the last array entry. For a 1080×1920 view, matchWidth is 1920, matchHeight
	 * 1080 and targetRatio 0.5625.
	 */
	public static Size getOptimalPreviewSize(Size[] sizes, int measuredHeight, int measuredWidth, int screenHeight, int screenWidth ){

		if( sizes == null || sizes.length == 0 )
			return null;

		float targetRatio = measuredHeight < measuredWidth ? (float)measuredHeight / measuredWidth : (float)measuredWidth / measuredHeight;

		// The longer side is compared with the width, the shorter side with the height
		int targetWidth, targetHeight;

		if( screenHeight < screenWidth ){
			targetWidth = screenWidth;
			targetHeight = screenHeight;
		}else {
			targetWidth = screenHeight;
			targetHeight = screenWidth;
		}

		int matchWidth, matchHeight;

		if( measuredHeight < measuredWidth ){
			matchWidth = measuredWidth;
			matchHeight = measuredHeight;
		}else {
			matchWidth = measuredHeight;
			matchHeight = measuredWidth;
		}

		Size size = sizes[sizes.length - 1];
		Size tempSize = null;
		// Starts far above any real ratio difference so the first qualifying candidate always
		// wins; with <= a later equal difference replaces an earlier one.
		float minRatioDiff = 100f;

		for (Size it : sizes) {

			// Try to find an size match aspect ratio and size
			if (it.getWidth() == targetWidth && it.getHeight() == targetHeight ){
				tempSize = it;
			}

			// Try to find an size match aspect ratio and size
			if (it.getWidth() == matchWidth && it.getHeight() == matchHeight)
				return it;

			// Check minimum aspect ratio and size
			if (it.getWidth() < targetWidth || it.getHeight() < targetHeight) {
				// Candidates smaller than the screen on either side are never chosen by ratio.
				continue;
			}

			float diff = Math.abs((float)it.getHeight() / it.getWidth() - targetRatio);
			if (diff <= minRatioDiff) {
				minRatioDiff = diff;
				size = it;
			}
		}

		return null != tempSize ? tempSize : size;
	}

	/**
	 * Scans from the end down to index 1 and keeps the size nearest targetRatio among those no
	 * larger than the target bounds; index 0 is only the default, and on equal differences the
	 * lower index wins because of <= in a backward loop.
	 */
	private static Size getClosestSize(Size[] sizes, int measuredHeight, int measuredWidth, int screenHeight, int screenWidth ){

		if( sizes == null || sizes.length == 0 )
			return null;

		float targetRatio = measuredHeight < measuredWidth ? (float)measuredHeight / measuredWidth : (float)measuredWidth / measuredHeight;

		// The longer side is compared with the width, the shorter side with the height
		int targetWidth, targetHeight;

		if( screenHeight < screenWidth ){
			targetWidth = screenWidth;
			targetHeight = screenHeight;
		}else {
			targetWidth = screenHeight;
			targetHeight = screenWidth;
		}

		Size size = sizes[0];
		float minRatioDiff = 100f;

		for (int i = sizes.length - 1; i > 0; i--) {
			Size it = sizes[i];

			// Check maximum size
			if (it.getWidth() > targetWidth || it.getHeight() > targetHeight)
				continue;

			float diff = Math.abs((float)it.getHeight() / it.getWidth() - targetRatio);
			if (diff <= minRatioDiff) {
				minRatioDiff = diff;
				size = it;
			}
		}

		return size;

	}

	/**
	 * Keeps candidates within the max bounds that have exactly the screen's ratio, then returns
	 * the smallest (by SizeComparator) that meets the minimums, or else the largest that does not.
	 */
	public static Size getBestPreviewSize(Size[] sizes, int minWidth, int minHeight, int maxWidth, int maxHeight, Size screenSize )
	{
		if ( sizes == null ){
			return null;
		}
		List<Size> suitableSize = new ArrayList<>();
		List<Size> notSuitableSize = new ArrayList<>();
		int w = screenSize.getWidth();
		int h = screenSize.getHeight();
		for ( Size option : sizes )
		{
			if ( option.getWidth() > maxWidth || option.getHeight() > maxHeight )
				continue;
			// Integer arithmetic: for a 1080×1920 screen, 720×1280 passes since 720*1920/1080 is
			// exactly 1280, while 720×1300 is skipped.
			if ( option.getHeight() != option.getWidth() * h / w )
				continue;
			if ( option.getWidth() >= minWidth && option.getHeight() >= minHeight ){
				suitableSize.add(option);
			}else{
				notSuitableSize.add(option);
			}
		}
		if ( suitableSize.size() > 0 ){
			return Collections.min(suitableSize, new SizeComparator());
		}else if ( notSuitableSize.size() > 0 ){
			return Collections.max(notSuitableSize, new SizeComparator());
		}else{
			Log2.error(TAG, "Couldn't find any suitable preview size");
			// Here the screen size supplies the measured ratio and the max bounds act as the
			// screen limits.
			return getClosestSize(sizes, screenSize.getWidth(), screenSize.getHeight(), maxWidth, maxHeight);
		}
	}

	/**
	 * Returns the last-listed size whose width/height equals the screen's x/y ratio and meets both
	 * minimums, or null; 1920×1080 and 1280×720 both match a 1920×1080 screen because each float
	 * division rounds the same ratio to the same value.
	 */
	public static Size findMatchingRatioSize( Size[] sizes, int minWidth, int minHeight, Point screenDisplaySize ){
		if( sizes == null )
			return null;

		float screenRatio = (float)screenDisplaySize.x / screenDisplaySize.y;

		for( int i = sizes.length-1; i >= 0 ; i-- ){
			if( screenRatio == (float)sizes[i].getWidth() / sizes[i].getHeight() ){
				if( sizes[i].getWidth() >= minWidth && sizes[i].getHeight() >= minHeight ){
					return sizes[i];
				}
			}
		}

		return null;
	}

	/**
	 * Same ratio test as findMatchingRatioSize, but scans from the front and returns the first
	 * size within both maximums.
	 */
	public static Size findMatchingRatioSizeMax ( Size[] sizes, int maxWidth, int maxHeight, Point screenDisplaySize ){
		if( sizes == null )
			return null;

		float screenRatio = (float)screenDisplaySize.x / screenDisplaySize.y;
		for( int i = 0; i < sizes.length; i++ ){
			if( screenRatio == (float)sizes[i].getWidth() / sizes[i].getHeight() ){
				if( sizes[i].getWidth() <= maxWidth && sizes[i].getHeight() <= maxHeight ){
					return sizes[i];
				}
			}
		}

		return null;
	}

	public static Size calculateSizeWithRatio( int screenWidth, int screenHeight, Size ratio ){
		Size previewSize;
		int aspectRatioWidth = ratio.getWidth();
		int aspectRatioHeight = ratio.getHeight();
		// For 3:4 and 1:1, a non-square screen keeps its width: a 1080-wide screen with 3:4 gives
		// 1080×1440. A square screen keeps its height.
		if( (aspectRatioWidth == 3 && aspectRatioHeight == 4) || ( aspectRatioWidth == 1 && aspectRatioHeight == 1 ) ) {
			if( screenWidth == screenHeight ){
				int w = aspectRatioWidth * screenHeight / aspectRatioHeight;
				previewSize = new Size(w, screenHeight);
			}else{
				int h = aspectRatioHeight * screenWidth / aspectRatioWidth;
				previewSize = new Size(screenWidth, h);
			}
		} else{
			// Every other ratio keeps the screen height: 9:16 on a 1920-high screen gives
			// 1080×1920.
			int w = aspectRatioWidth * screenHeight / aspectRatioHeight;
			previewSize = new Size(w, screenHeight);
		}

		return previewSize;
	}

	public static Size getSizeForScreen( Activity activity, Size aspect ){
		Point point = DisplayUtils.getDisplaySize(activity);

		return calculateSizeWithRatio(point.x, point.y, aspect);
	}

	/**
	 * Splits maxSpace in proportion to the ratio: for maxSpace 700 and ratio 3:4, dimension 3 gets
	 * 700*3/7 = 300 and any other value gets 400.
	 */
	public static int calculateDimension( int maxSpace, Size targetRatio, int dimension ) {
		if( dimension == targetRatio.getWidth() )
			return (maxSpace * targetRatio.getWidth()) / (targetRatio.getWidth() + targetRatio.getHeight());
		else
			return (maxSpace * targetRatio.getHeight()) / (targetRatio.getWidth() + targetRatio.getHeight());
	}
}
