package com.dorvira.cheek.ui.common;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvira.camera_common.animation.SizeAnimation;

import java.io.FileNotFoundException;

/**
 * An image placed over its start rectangle that grows to the target size at the parent's top-left
 * corner over the duration. It reports the start, the progress in percent, the finish, and a start
 * without an image as a load failure.
 */
public class ExpandView extends ImageView implements Animation.AnimationListener {

    private final int startX;
    private final int startY;
    private final int startWidth;
    private final int startHeight;
    private final int targetWidth;
    private final int targetHeight;
    private final int duration;
    private final String imagePath;
    private final ExpandViewListener listener;
    private Animation animation;

    public ExpandView(Context context, int startX, int startY, int startWidth, int startHeight,
                      int targetWidth, int targetHeight, int duration, String imagePath,
                      ExpandViewListener listener) {
        super(context);
        this.startX = startX;
        this.startY = startY;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.duration = duration;
        this.imagePath = imagePath;
        this.listener = listener;
        setLayoutParams(new FrameLayout.LayoutParams(startWidth, startHeight));
        setX(startX);
        setY(startY);
    }

    public void startExpand() {
        if (getDrawable() == null) {
            listener.onLoadFailed(new FileNotFoundException(imagePath));
        }
        // SizeAnimation resizes; the position moves from the start corner to (0, 0) alongside.
        animation = new SizeAnimation(this, startWidth, startHeight, targetWidth, targetHeight) {
            @Override
            protected void applyTransformation(float t, Transformation trans) {
                super.applyTransformation(t, trans);
                setX(startX * (1 - t));
                setY(startY * (1 - t));
                listener.onProgress((int) (t * 100));
            }
        };
        animation.setDuration(duration);
        animation.setAnimationListener(this);
        startAnimation(animation);
    }

    /**
     * Stops the expansion without reporting its finish and drops the image.
     */
    public void release() {
        if (animation != null) {
            animation.setAnimationListener(null);
        }
        clearAnimation();
        setImageDrawable(null);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        listener.onExpandStart();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.onFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public interface ExpandViewListener {

        void onExpandStart();

        void onProgress(int progress);

        void onFinished();

        void onLoadFailed(Exception e);
    }
}
