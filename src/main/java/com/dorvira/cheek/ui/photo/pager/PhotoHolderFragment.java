/*
 * Shows one media item on a pager page. Glide loads the item's bitmap into the image view while a
 * spinner appears after a short delay. Success and failure both report through the two listeners,
 * post a loaded event and hide the spinner. The fragment also animates rotations of the image. A
 * rotation requested before the view has a size is queued and replayed once the load finishes,
 * whatever the outcome. The listeners must be set before the view is created.
 */
package com.dorvira.cheek.ui.photo.pager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.dorvira.cheek.App;
import com.dorvira.cheek.bitmap.BitmapUtil;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.photo.PhotoEvents;
import com.dorvira.cheek.util.SharedInstances;
import com.dorvira.camera_common.media.MediaContent;
import com.sweetselfie.arfilter.R;

import java.util.ArrayDeque;
import java.util.Queue;

public class PhotoHolderFragment extends BaseFragment implements RequestListener<String, Bitmap>, PhotoPagerView {

    private static final String TAG = PhotoHolderFragment.class.getSimpleName();
    /**
     * Scale used for turns of plus or minus 90 degrees. It stays 1 until onResourceReady computes
     * it from the decoded bitmap and the view size.
     */
    private float fitScale = 1f;
    /**
     * Holds rotations requested while the view had no size, as (degrees, duration) pairs.
     * flushPendingRotations replays them in request order.
     */
    private Queue<Pair<Float, Integer>> pendingRotations = new ArrayDeque<>();

    @BindColor(R.color.background_no_image)
    public int errorBackGroundColor;

    @BindDrawable(R.drawable.ic_no_image)
    public Drawable errorDrawable;

    @BindView(R.id.photo_photo_image)
    public ImageView imageView;

    @BindView(R.id.photo_invalid_text)
    public TextView invalidText;

    @BindView(R.id.photo_holder_progress)
    public ImageView progress;

    /**
     * Duration given to queued rotations. The adapter sets 500 on the first page it creates, and
     * flushPendingRotations resets it to 0.
     */
    private int animationDuration = 0;

    /**
     * Set by the load callbacks. While it is true, applyRotation does nothing.
     */
    private boolean loadFailed;

    private String imagePath;
    private PhotoPagerPresenter presenter;
    private MediaContent content;
    private int position;

    private LoadStateListener loadStateListener;
    private ImageReadyListener imageReadyListener;
    /**
     * Last target angle applied, truncated to int. When it is already 0, rotate with normalize
     * skips all work.
     */
    private int rotationDegrees;

    public MediaContent getContent() {
        return content;
    }

    public void setLoadStateListener(LoadStateListener loadStateListener) {
        this.loadStateListener = loadStateListener;
    }

    public void setImageReadyListener(ImageReadyListener listener) {
        imageReadyListener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Cleared by hideProgress. ShowProgressRunnable reads it, so a load that finishes before the
     * delay never shows the spinner.
     */
    boolean showProgress = true;

    /**
     * The content and position go into the argument Bundle so the framework can rebuild the
     * fragment with the same values. onCreate reads them back.
     */
    public static PhotoHolderFragment newInstance(MediaContent content, int position) {
        PhotoHolderFragment frag = new PhotoHolderFragment();
        Bundle args = new Bundle();
        args.putParcelable("PhotoHolderFragment.content", content);
        args.putInt("PhotoHolderFragment.position", position);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PhotoPagerPresenter();
        presenter.attachView(this);

        if (getArguments() != null) {
            content = getArguments().getParcelable("PhotoHolderFragment.content");
            imagePath = getArguments().getString("PhotoHolderFragment.image_path");
            position = getArguments().getInt("PhotoHolderFragment.position");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        invalidText.setVisibility(View.GONE);

        // content comes only from the arguments read in onCreate, so a fragment built without them
        // has no content here.
        loadImage(content.getPath());

        super.onViewCreated(view, savedInstanceState);
        if (!shouldShowContent()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_holder_item;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadImage(String path) {
        // The modified date and orientation feed the Glide signature, so an edited or re-rotated
        // file gets a new cache key. With no content, both are 0.
        long dateModified = content == null ? 0 : content.getModifiedDate();
        int orientation = content == null ? 0 : content.getOrientation();

        // Unsupported paths skip Glide and go straight to the failure path, with every callback
        // argument null.
        if (BitmapUtil.isSupportedImage(path)) {
            Glide.with(this)
                    .load(path)
                    .asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signature(new MediaStoreSignature("", dateModified, orientation))
                    .listener(this).into(imageView);
        } else {
            onException(null, null, null, true);
        }

        // The spinner appears only if neither callback has run hideProgress by the time the 500 ms
        // delay ends.
        showProgressDelayed();
    }

    /**
     * Shared by both outcomes. It hides the spinner and posts a HOLDER_IMAGE_LOADED event that
     * carries this page's position.
     */
    private void notifyImageLoaded() {

        hideProgress();

        PhotoEvents event = new PhotoEvents(PhotoEvents.EventKind.HOLDER_IMAGE_LOADED);
        event.setPosition(position);
        SharedInstances.getInstance().post(event);
    }

    /**
     * Returning true tells Glide the failure is handled, so Glide sets no placeholder of its own.
     * The fragment draws the no-image drawable, background and label itself.
     */
    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target,
                               boolean isFirstResource) {
        loadFailed = true;

        // Both listeners are called without null checks, so they must be set before loading
        // starts. The adapter sets them in getItem.
        loadStateListener.onLoadStateChanged(position, true);

        invalidText.setVisibility(View.VISIBLE);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageDrawable(errorDrawable);
        imageView.setBackgroundColor(errorBackGroundColor);
        invalidText.bringToFront();

        notifyImageLoaded();
        imageReadyListener.onImageReady(position);

        // Queued rotations are replayed even on failure. applyRotation ignores them then, but the
        // queue still empties and the duration resets.
        flushPendingRotations();

        return true;
    }

    /**
     * Returning false lets Glide put the bitmap into imageView itself.
     */
    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        loadFailed = false;

        loadStateListener.onLoadStateChanged(position, false);

        notifyImageLoaded();
        imageReadyListener.onImageReady(position);

        // Computed after the listeners run, from the view's current size. Rotations queued earlier
        // are flushed only after this, so they use the new scale.
        fitScale = computeFitScale(
                resource.getWidth(), resource.getHeight(),
                imageView.getWidth(), imageView.getHeight());

        flushPendingRotations();

        return false;
    }

    // Scale applied when the image is turned by 90 degrees inside the view
    private float computeFitScale (int width, int height, int viewWidth, int viewHeight) {
        // For a 4000x3000 bitmap in a 1080x1920 view, the ratio 1.333 is neither above 1920/1080 =
        // 1.778 nor below 1080/1920 = 0.5625, so 1.333 is returned. A 4000x1000 bitmap has a ratio
        // of 4 and returns 1.778 instead.
        float ratio = (float) width / height;
        float viewRatio = (float) viewHeight / viewWidth;
        float fitRatio;

        if (ratio > viewRatio) {
            fitRatio = (float) viewHeight / viewWidth;
        } else if (ratio < (float) viewWidth / viewHeight) {
            fitRatio = (float) viewWidth / viewHeight;
        } else {
            fitRatio = ratio;
        }

        return fitRatio;
    }

    private void flushPendingRotations() {
        while (!pendingRotations.isEmpty()) {
            Pair<Float, Integer> rotation = pendingRotations.poll();
            applyRotation(rotation.first, rotation.second);
        }
        animationDuration = 0;
    }

    @Override
    public void rotate (float targetDegrees, int duration, boolean normalize) {
        // normalize ignores targetDegrees and rotates back to 0. It returns early if the angle is
        // already 0.
        if (normalize) {
            if (rotationDegrees == 0) {
                return;
            }
            targetDegrees = 0;
        }

        // Before layout the view has zero width or height, so the request is queued. The queued
        // entry carries animationDuration, not the duration argument.
        if (imageView.getWidth() == 0 || imageView.getHeight() == 0) {
            pendingRotations.offer(new Pair<>(targetDegrees, animationDuration));
            return;
        }

        applyRotation(targetDegrees, duration);
    }

    private void applyRotation(float targetDegrees, int duration) {
        float scale = 1f;
        if (!loadFailed) {
            // Only exactly plus or minus 90 degrees gets fitScale. 0, 180 and any other angle
            // animate with scale 1.
            if (Math.abs(targetDegrees) == 90f) {
                scale = fitScale;
            }

            rotationDegrees = (int) targetDegrees;
            // withLayer keeps a hardware layer on the view only for the length of the animation.
            imageView.animate()
                    .rotation(targetDegrees)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(duration)
                    .withLayer()
                    .start();
        }
    }

    public void setAnimationDuration (int duration) {
        animationDuration = duration;
    }

    public void showProgressDelayed() {
        // Posted runnables are never removed. When one runs, it checks only showProgress and the
        // progress field to decide whether to show anything.
        App.getMainHandler().postDelayed(ShowProgressRunnable.create(this), 500);
    }


    public void hideProgress() {
        showProgress = false;

        // progress becomes null once the bindings are cleared, so this check lets the method run
        // after the view is gone.
        if (progress != null) {
            progress.setVisibility(View.GONE);
            progress.clearAnimation();
        }
    }

    /**
     * Reports each load outcome with the page position. failed is true both for load errors and
     * for unsupported paths.
     */
    public interface LoadStateListener {
        void onLoadStateChanged(int position, boolean failed);
    }

    /**
     * Fires once per load, after the outcome is reported, on success and on failure alike.
     */
    public interface ImageReadyListener {
        void onImageReady(int position);
    }

}
