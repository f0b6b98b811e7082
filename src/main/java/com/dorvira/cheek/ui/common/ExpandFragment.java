/*
 * Shows an image growing from a start rectangle to a target size inside an empty frame layout,
 * using values from an ExpandMatrix. newInstance puts the media content, image path and matrix
 * into the argument bundle, onCreate reads them back, and onViewCreated builds an ExpandView,
 * starts a Glide bitmap load into it and adds it to the container. The expansion starts when Glide
 * delivers its first result, success or failure, or at once when the file cannot be loaded.
 * ExpandView progress and finish events are forwarded to the optional Listener, and onStop
 * releases the view.
 */
package com.dorvira.cheek.ui.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.dorvira.camera_common.media.MediaContent;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.bitmap.BitmapUtil;
import com.sweetselfie.arfilter.R;

import java.io.File;

public class ExpandFragment extends BaseFragment implements RequestListener<String, Bitmap>, ExpandView.ExpandViewListener {

    private static final String TAG = ExpandFragment.class.getSimpleName();

    public static int defaultSize = 200;
    private MediaContent content;
    private String imagePath;
    private ExpandMatrix matrix;
    private ViewGroup container;
    private ExpandView expandView;
    private Listener listener;

    /**
     * These bundle keys must match the ones read in onCreate.
     */
    public static ExpandFragment newInstance(MediaContent content, String imagePath, ExpandMatrix matrix) {

        ExpandFragment fragment = new ExpandFragment();

        Bundle args = new Bundle();
        args.putParcelable("ExpandFragment.content", content);
        args.putString("ExpandFragment.image_path", imagePath);
        args.putParcelable("ExpandFragment.matrix", matrix);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            content = getArguments().getParcelable("ExpandFragment.content");
            imagePath = getArguments().getString("ExpandFragment.image_path");
            matrix = getArguments().getParcelable("ExpandFragment.matrix");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of fragment_empty to be a FrameLayout; it is kept so the
        // ExpandView can be added later.
        return this.container = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        if (isAvailable()) {

            // Needs a non-null matrix in the arguments; only the start position, start size,
            // target size and duration are used here.
            expandView = new ExpandView(getContext(),
                    matrix.getStartX(),
                    matrix.getStartY(),
                    matrix.getStartWidth(),
                    matrix.getStartHeight(),
                    matrix.getTargetWidth(),
                    matrix.getTargetHeight(),
                    matrix.getDuration(),
                    imagePath,
                    this);

            // Glide is used only when media metadata exists, the file is present and BitmapUtil
            // accepts its format.
            if (content != null && imagePath != null && new File(imagePath).exists() && BitmapUtil.isSupportedImage(imagePath)) {
                // With a 0.1 thumbnail, the small bitmap usually arrives first as the first
                // resource and starts the expansion, and the full bitmap then only replaces the
                // image.
                Glide.with(ExpandFragment.this)
                        .load(imagePath)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .thumbnail(0.1f)
                        .signature(new MediaStoreSignature("", content.getModifiedDate(), content.getOrientation()))
                        .listener(this)
                        .dontAnimate()
                        .into(expandView);
            } else {
                // Reports a failed first load so the expansion still runs, with no image.
                onException(null, null, null, true);
            }

            container.addView(expandView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {

        // Null if the view was never created because isAvailable returned false.
        if (expandView != null) {
            expandView.release();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onExpandStart() {

    }

    @Override
    public void onProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        e.printStackTrace();
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        if (isFirstResource) {
            expandView.startExpand();
        }
        // Returning true tells Glide the event is handled, so it does not apply an error
        // placeholder to the target itself.
        return true;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Because the listener returns true, Glide does not set the bitmap on the target, so it is
        // set here by hand.
        expandView.setImageBitmap(resource);
        if (isFirstResource) {
            expandView.startExpand();
        }
        return true;
    }

    /**
     * Events that arrive before a listener is set are dropped.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * interface for listening ExpandFragment progress.
     */
    public interface Listener {

        /**
         * progress changed.
         */
        void onProgress(int progress);

        /**
         * when progress finished.
         */
        void onFinished();
    }
}
