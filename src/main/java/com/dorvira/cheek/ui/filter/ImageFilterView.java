/*
 * Shows one image file through a GPU filter and sizes itself to the fitted, rotated image.
 * loadImage starts a chain across threads. A loader thread decodes the file, then the main thread
 * starts a pixel thread. That thread hands the raw pixels to the face landmark store, and the main
 * thread then builds the FilterRenderer. A filter requested before that point is held and applied
 * once the renderer exists, and the surface stays transparent until the renderer reports a drawn
 * frame.
 */
package com.dorvira.cheek.ui.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.util.Size;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.dorvira.camera_common.util.Log2;
import com.dorvira.cheek.App;
import com.dorvira.cheek.bitmap.BitmapUtil;
import com.dorvira.cheek.filter.FilterManager;
import com.dorvira.cheek.face.FaceLandmarkStore;
import com.dorvira.cheek.model.Filter;
import com.dorvira.cheek.util.ImageSizeUtils;

import java.nio.ByteBuffer;

public class ImageFilterView extends GLSurfaceView implements FilterRenderer.FrameCallback {
    private static final String TAG = ImageFilterView.class.getSimpleName();

    FilterRenderer renderer;

    private Context context;
    private String imagePath;
    private Point outputSize;
    private Size inputSize;
    private int rotation;
    /**
     * Flipped by every computeOutputSize call.
     */
    private boolean flipToggle;

    /**
     * Set by setupRenderer once renderer exists; until then applyFilter only records its filter.
     */
    private boolean rendererReady;
    /**
     * Checked by setupRenderer, so a load chain finishing after release builds no renderer.
     */
    private boolean released;

    Listener listener;

    private ImageLoadThread loadThread;
    private PixelReadThread readThread;
    private Bitmap sourceBitmap;
    private FaceLandmarkStore landmarkStore;

    /**
     * Latest filter requested before the renderer was ready; an earlier one is overwritten.
     */
    private Filter pendingFilter;

    public interface Listener {
        void onOutputSizeChanged(Point size);
        void onRendererReady();
        void onFilterShown();
    }

    public String getImagePath() {
        return imagePath;
    }

    public ImageFilterView(Context context, Listener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
        landmarkStore = FaceLandmarkStore.getInstance();
    }

    /**
     * Transparent from surface creation until onFrameDrawn restores alpha, so nothing shows before
     * the first filtered frame.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            super.surfaceCreated(holder);
            setAlpha(0.0f);
        } catch (NullPointerException e) {
            Log2.debug(TAG, "GLThread NullPointer Exception!");
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        try {
            super.surfaceChanged(holder, format, w, h);
        } catch (NullPointerException e) {
            Log2.debug(TAG, "GLThread NullPointer Exception!");
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            super.surfaceDestroyed(holder);
        } catch (NullPointerException e) {
            Log2.debug(TAG, "GLThread NullPointer Exception!");
            e.printStackTrace();
        }
    }

    /**
     * Called on the GL thread after each completed draw; alpha and the listener are handled
     * through the main handler, so every drawn frame triggers onFilterShown.
     */
    @Override
    public void onFrameDrawn() {
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                setAlpha(1.0f);
                listener.onFilterShown();
            }
        });
    }

    /**
     * Setup failure still ends with onRendererReady, so the listener is not left waiting.
     */
    @Override
    public void onRenderFailed() {
        postRendererReady();
    }

    /**
     * outputSize is computed before the thread starts because the loader reads it for its decode
     * bounds. This call toggles flipToggle once, and setupRenderer's setRotation toggles it again.
     */
    public void loadImage(String path, Size imageSize, int rotation) {
        inputSize = new Size(imageSize.getWidth(), imageSize.getHeight());
        imagePath = path;
        this.rotation = rotation;
        outputSize = computeOutputSize(imageSize, rotation);
        loadThread = new ImageLoadThread(path);
        loadThread.start();
    }

    /**
     * After setup, FilterManager's photo filter is updated and its result is passed to the
     * renderer; requestRender asks for a draw because the view renders only when dirty.
     */
    public void applyFilter(final Filter filter) {
        if (!rendererReady) {
            // defer filter work
            pendingFilter = filter;
            return;
        }
        renderer.setFilter(FilterManager.getPhoto().setCurrentFilter(filter));
        requestRender();
    }

    /**
     * The filtered frame at the output size. Call it on the GL thread, through queueEvent.
     */
    public Bitmap readFrame() {
        return renderer.readFrame();
    }

    public void release() {
        // A decode or pixel copy still running, or its hand-off already posted, sets up nothing.
        released = true;
        if (loadThread != null) {
            loadThread.interrupt();
        }
        if (readThread != null) {
            readThread.interrupt();
        }

        if (renderer != null) {
            renderer.release();
        }
    }

    /**
     * -90 becomes 270. Recomputes the output size, hands rotation and size to the renderer on the
     * GL thread, and sets FrameLayout params that center the view at that size.
     */
    public void setRotation(int degrees) {
        rotation = degrees < 0 ? degrees + 360 : degrees;
        outputSize = computeOutputSize(inputSize, rotation);
        queueRendererSize(rotation, outputSize.x, outputSize.y);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(outputSize.x, outputSize.y);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    private void queueRendererSize(final int rotation, final int width, final int height) {
        queueEventSafely(new Runnable() {
            @Override
            public void run() {
                // Order matters: the clear is requested first, and the rotation is stored before
                // setSize, which builds the texture coordinates from it.
                renderer.requestRedraw();
                renderer.setRotation(rotation);
                renderer.setSize(width, height);
            }
        });
    }

    /**
     * If queueEvent throws, the exception is logged and the runnable never runs.
     */
    private void queueEventSafely(Runnable runnable) {
        try {
            queueEvent(runnable);
        } catch (Exception e) {
            Log2.debugWithThrowable(TAG, "queueEventRunnable: ", e);
        }
    }

    private Point computeOutputSize(Size size, int rotation) {
        Point result;

        // For a quarter turn, the fit is done on swapped sides and swapped back: a 4000x3000 image
        // at 90 is fitted as 3000x4000, and if that gives (1080, 1440) the result is (1440, 1080).
        if (rotation == 90 || rotation == 270) {
            Point p = ImageSizeUtils.fitSizeForFile(size.getHeight(), size.getWidth(), imagePath);
            result = new Point(p.y, p.x);
        } else {
            result = ImageSizeUtils.fitSizeForFile(size.getWidth(), size.getHeight(), imagePath);
        }

        // every other call widens the result by one pixel, so consecutive layouts never get the same size
        if (flipToggle) {
            // If the fit gives 1080x1440 and the toggle starts false, loadImage gets 1080x1440 and
            // the setRotation that follows gets 1081x1440.
            result = new Point(result.x + 1, result.y);
        }
        flipToggle = !flipToggle;

        return result;
    }

    private void postRendererReady() {
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onRendererReady();
            }
        });
    }

    /**
     * Replaces sourceBitmap and readThread on the main thread; the caller interrupts the previous
     * thread afterwards.
     */
    private void startPixelRead(Bitmap bitmap) {
        sourceBitmap = bitmap;
        readThread = new PixelReadThread(sourceBitmap);
        readThread.start();
    }

    /**
     * Runs on the main thread at the end of the load chain. GLSurfaceView requires
     * setEGLContextClientVersion before setRenderer and setRenderMode after it.
     */
    private void setupRenderer() {
        if (released) {
            return;
        }
        if (sourceBitmap == null) {
            postRendererReady();
            return;
        }

        setEGLContextClientVersion(2);
        renderer = new FilterRenderer(sourceBitmap, outputSize);
        renderer.setCallback(this);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The listener gets the size from loadImage; the setRotation below recomputes it through
        // flipToggle, so the final layout can differ from it by one pixel in width.
        listener.onOutputSizeChanged(outputSize);
        // Set before the deferred filter is applied, so applyFilter takes the direct path instead
        // of deferring again.
        rendererReady = true;
        if (pendingFilter != null) {
            applyFilter(pendingFilter);
        }
        postRendererReady();

        setRotation(rotation);
    }

    class ImageLoadThread extends Thread {
        String path;

        public ImageLoadThread(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            if (isInterrupted())
                return;

            // Passes twice the output size as decode bounds: a 1080x1440 output asks for
            // 2160x2880.
            final Bitmap bitmap = BitmapUtil.decodeSampledFile(path, outputSize.x * 2, outputSize.y * 2);

            if (isInterrupted())
                return;

            // The hand-off runs on the main thread, so readThread and sourceBitmap are swapped
            // only there; an older pixel thread still running is interrupted after the new one
            // starts.
            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    PixelReadThread prevThread = readThread;
                    startPixelRead(bitmap);
                    if (prevThread != null && prevThread.isAlive()) {
                        prevThread.interrupt();
                    }
                }
            });
        }
    }

    class PixelReadThread extends Thread {
        private Bitmap bitmap;
        public PixelReadThread(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
        @Override
        public void run() {
            if (isInterrupted())
                return;

            // Sized to getByteCount so the whole bitmap fits; allocate gives a heap buffer, so
            // array() is available.
            // A file that did not decode has no pixels to copy; setupRenderer reports it.
            if (bitmap != null) {
                ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(pixels);
                landmarkStore.setImage(pixels.array(), bitmap.getWidth(), bitmap.getHeight());
            }

            if (isInterrupted())
                return;

            // setupRenderer configures the view, so it is posted to the main thread.
            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setupRenderer();
                }
            });
        }
    }
}
