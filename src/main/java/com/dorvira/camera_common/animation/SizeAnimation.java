/*
 * Animates a View's layout width and height by linear interpolation between start and end values.
 * Each frame it writes the sizes into the view's existing layout params and requests a new layout.
 */
package com.dorvira.camera_common.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animate a View's size
 */
public class SizeAnimation extends Animation {
	private float endHeight;
	private float endWidth;
	private float startHeight;
	private float startWidth;
	private View targetView;

	public SizeAnimation(View affected, float startW, float startH, float endW, float endH) {
		this.endHeight = endH;
		this.endWidth = endW;
		this.startHeight = startH;
		this.startWidth = startW;
		this.targetView = affected;
		// Default of 300 ms; a caller can still call setDuration afterwards to change it.
		setDuration(300);
	}

	@Override
	protected void applyTransformation(float t, Transformation trans) {
		float h = startHeight + ((endHeight - startHeight) * t);
		float w = startWidth + ((endWidth - startWidth) * t);

		ViewGroup.LayoutParams lp = targetView.getLayoutParams();
		// The cast truncates toward zero, e.g. start 100, end 200 at t = 0.505 gives 150.5, stored
		// as 150.
		lp.height = (int) h;
		lp.width = (int) w;
		targetView.requestLayout();
	}
}
