/*
 * Animates a ScalableLayout's scale width and height linearly from the start values to the end
 * values over the given duration. On every frame it applies the new values and requests a layout.
 */
package com.dorvira.cheek.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ssomai.android.scalablelayout.ScalableLayout;

public class ScaleLayoutAnimation extends Animation {

    private float endHeight;
    private float endWidth;
    private float startHeight;
    private float startWidth;

    private ScalableLayout layout;

    public ScaleLayoutAnimation(ScalableLayout layout, float startWidth, float startHeight, float endWidth, float endHeight, int duration) {
        this.endHeight = endHeight;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.startWidth = startWidth;
        this.layout = layout;

        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime goes from 0 to 1. For example, a start of 100, an end of 200 and a time
        // of 0.25 give 125.
        float height =
                (endHeight - startHeight) * interpolatedTime + startHeight;

        float width = (endWidth - startWidth) * interpolatedTime + startWidth;

        layout.setScaleWidth(width);
        layout.setScaleHeight(height);
        // Without this call the new scale sizes would not be measured again until some other
        // layout pass.
        layout.requestLayout();
    }
}
