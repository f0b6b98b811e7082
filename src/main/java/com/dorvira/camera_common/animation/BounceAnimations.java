/*
 * Factory helpers that build View size animations and bounce interpolators for them. The height
 * helper reads the view's current layout params, so only the height moves, and the reverse
 * interpolator mirrors the bounce curve.
 */
package com.dorvira.camera_common.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

/**
 * Tool suite for creating bouncy animations
 */
public class BounceAnimations {

	public static Animation createSizeAnimation(View view, float startWidth, float startHeight, float endWidth, float endHeight) {
		return new SizeAnimation(view, startWidth, startHeight, endWidth, endHeight);
	}

	public static Animation createHeightAnimation(View view, float end) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Width start and end are both the current lp.width, so width stays fixed, and a negative
		// special value such as MATCH_PARENT (-1) is carried through as -1.
		return createSizeAnimation(view, lp.width, lp.height, lp.width, end);
	}

	public static Interpolator createBounceInterpolator() {
		return new BounceInterpolator();
	}

	public static Interpolator createReverseBounceInterpolator() {
		return new BounceInterpolator() {
			@Override
			public float getInterpolation(float normalizedInput) {
				// The bounce curve runs from 0 to 1, so subtracting it from 1 makes an animation
				// start at its end values and finish at its start values.
				return 1 - super.getInterpolation(normalizedInput);
			}
		};
	}
}
