/*
 * Builds the view animations used by the UI. Fade-in and fade-out are loaded from animation
 * resources, a listener ties a view's visibility to an animation's lifetime, and scale animations
 * run over a ScalableLayout; createScaleToHeight reads the layout's current scale, so only a width
 * target is needed.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ssomai.android.scalablelayout.ScalableLayout;
import com.sweetselfie.arfilter.R;

public class AnimationHelper {

    public static Animation fadeIn(Context context) {
        return AnimationUtils.loadAnimation(context,
                R.anim.alpha_fade_in_default);
    }

    public static Animation fadeOut(Context context) {
        return AnimationUtils.loadAnimation(context,
                R.anim.alpha_fade_out_default);
    }

    /**
     * Create a visibility event listener, and set visibility to target view on animation events
     *
     * @param view target view
     * @return {@link android.view.animation.Animation.AnimationListener}
     */
    public static Animation.AnimationListener visibilityListener(final View view) {
        // The view is shown when the animation starts and set to INVISIBLE, not GONE, when it
        // ends, so it keeps its layout space. Attached to a fade-in, this listener therefore still
        // hides the view once the animation finishes.
        return new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        };
    }

    public static Animation createScaleAnimation(ScalableLayout view,
                                                 float startScaleX, float startScaleY, float endScaleX,
                                                 float endScaleY, int duration) {
        return new ScaleLayoutAnimation(view, startScaleX, startScaleY, endScaleX,
                endScaleY, duration);
    }

    public static Animation createScaleToHeight(ScalableLayout view,
                                                float endScaleX, int duration) {
        // Starting from the current scale and reusing the current height as the end height means
        // only the width animates. For example, from 720x1280 with endScaleX 1080, the height
        // stays 1280 throughout.
        float currentX = view.getScaleWidth();
        float currentY = view.getScaleHeight();
        return createScaleAnimation(view, currentX, currentY, endScaleX, currentY,
                duration);
    }
}
