/*
 * Renders a camera preview with OpenGL ES 2.0. Camera images arrive in an external OES texture
 * wrapped by a SurfaceTexture, are cropped and rotated into an off-screen texture, pass through an
 * optional extra filter stage into outputTextures[0], and are then drawn to the screen. With a
 * positive frame delay, each camera frame is first stored in a ring of intermediate textures and
 * shown that many draws later. onSurfaceCreated must run before onSurfaceChanged, which sizes
 * every off-screen texture from the crop computed in updateTransform; onDrawFrame then runs once
 * per frame. Other threads reach the GL thread through runnable queues, a locked frame-available
 * flag, and the snapshot and capture queues, which are read back from the screen after each draw.
 */
package com.dorvira.camera_common.camera.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.util.Size;

import com.dorvira.camera_common.GlInfo;
import com.dorvira.camera_common.camera.CameraTypes;
import com.dorvira.camera_common.camera.render.CameraFilter;
import com.dorvira.camera_common.camera.render.FilterStage;
import com.dorvira.camera_common.util.GlUtils;
import com.dorvira.camera_common.util.Log2;
import com.dorvira.camera_common.util.RotationUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class CameraRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    public static final String TAG = CameraRenderer.class.getSimpleName();
    private static float DEFAULT_VALUE = 40.0f;

    /**
     * Size of the off-screen textures; updateTransform sets it to the cropped camera frame with
     * its sides swapped (see the worked example there).
     */
    protected int renderWidth, renderHeight;

    /**
     * updateTransform refills cubeBuffer with GlUtils.cubeVertices and textureBuffer with cropped,
     * rotated coordinates; cubeBuffer also serves the filter pass into outputTextures.
     */
    protected FloatBuffer cubeBuffer;
    /**
     * Used only by the last pass, which draws outputTextures[0] to the screen.
     */
    protected FloatBuffer cubeBuffer2D;
    protected FloatBuffer textureBuffer;
    protected FloatBuffer outputTextureBuffer;

    /**
     * cameraTextures[0] is the OES texture the SurfaceTexture streams into; outputTextures[0]
     * holds the filtered frame before it reaches the screen.
     */
    protected int[] cameraTextures;
    protected int[] outputTextures;

    protected CameraFilter oesFilter;
    protected GPUImageFilter defaultFilter;
    protected FilterStage extraFilter;

    protected SurfaceTexture surfaceTexture;

    protected int surfaceWidth;
    protected int surfaceHeight;
    protected int frameWidth;
    protected int frameHeight;

    private long startTime;

    private Queue<Integer> pendingFrames;

    protected RendererListener rendererListener;
    /**
     * Number of draws the preview lags the camera; 0 skips the delay ring.
     */
    private int frameDelay;
    /**
     * Holds frameDelay + 1 textures: indices 0 to frameDelay - 1 form the delay ring, and index
     * frameDelay is the camera pass target when frameDelay is 0.
     */
    private int[] intermediateTextures;
    /**
     * A single framebuffer, re-attached to whichever texture each off-screen pass draws into.
     */
    private int[] framebuffers;
    /**
     * Next ring slot to write; it wraps back to 0 at frameDelay.
     */
    private int frameCounter;
    /**
     * Ring indices in the order their frames were stored; the head is the oldest frame and is
     * shown once the deque holds frameDelay entries.
     */
    private ArrayDeque<Integer> delayQueue;
    /**
     * Set at the end of onSurfaceCreated and cleared by pause; onDrawFrame does nothing while it
     * is false.
     */
    protected boolean surfaceReady;
    /**
     * Written under the lock on this renderer by onFrameAvailable, onDrawFrame and pause.
     */
    protected boolean frameAvailable;
    private Rotation rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    /**
     * Applied in onSurfaceCreated after initGl, so a change takes effect on the next surface
     * creation.
     */
    protected float clearRed = 0f;
    protected float clearGreen = 0f;
    protected float clearBlue = 0f;
    protected float clearAlpha = 1.0f;
    private int filterChangeCount = 0;

    // <editor-fold defaultstate="collapsed" desc="Constructor Related">

    protected CameraRenderer(int frameDelay) {
        // frameDelay is assigned only here, and it decides how many intermediate textures
        // onSurfaceChanged allocates.
        this.startTime = System.currentTimeMillis();
        this.pendingFrames = new ArrayDeque<>();
        this.rendererListener = null;
        this.frameDelay = frameDelay;
        this.frameCounter = 0;
        this.delayQueue = new ArrayDeque<>();
        this.surfaceReady = false;
        this.frameAvailable = false;
        // Filter objects and coordinate buffers exist before any surface; the filters' GL programs
        // are built later, in initGl.
        initFilters();
        initBuffers();
        drawRunnables = new LinkedList<>();
        pendingRunnables = new LinkedList<>();
        snapshotQueue = new ArrayDeque<>();
        captureQueue = new ConcurrentLinkedQueue<>();
    }

    // </editor-fold>

    public void setRendererListener(RendererListener listener) {
        this.rendererListener = listener;
    }

    // <editor-fold defaultstate="collapsed" desc="Initialization">

    public static CameraRenderer create(int frameDelay) {
        return new CameraRenderer(frameDelay);
    }

    private void initFilters() {
        oesFilter = new CameraFilter();
        defaultFilter = new GPUImageFilter();
    }

    private void initBuffers() {
        // The camera pass starts with a 90-degree texture mapping; updateTransform replaces it
        // with the sensor rotation once the surface size is known.
        cubeBuffer = GlUtils.createVertexBuffer(GeometryType.CUBE_OES);
        textureBuffer = GlUtils.createVertexBuffer(GeometryType.TEXTURE_90);

        cubeBuffer2D = GlUtils.createVertexBuffer(GeometryType.CUBE_2D);
        outputTextureBuffer = GlUtils.createVertexBuffer(GeometryType.TEXTURE_0);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="[GL View Callback] onSurfaceCreated, onSurfaceChanged, onDrawFrame">

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread for each new EGL surface. It builds the filter programs and
        // creates the OES texture and its SurfaceTexture, and only then hands the SurfaceTexture
        // to the listener so the camera can start streaming; surfaceReady is set last, so drawing
        // starts only after this setup.
        GlInfo.load(gl);
        initGl();
        createTextures();

        // Replaces the white clear colour set in initGl with the configured one.
        GLES20.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
        GLES20.glDisable(GL10.GL_DEPTH_TEST);

        if (rendererListener != null) {
            rendererListener.onSurfaceTextureCreated(surfaceTexture);
        }
        surfaceReady = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Order matters here. updateTransform must compute renderWidth and renderHeight before any
        // texture is allocated with them, and the old textures and framebuffer are deleted first
        // so that repeated size changes do not leave them behind.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        rendererListener.onSurfaceSizeChanged(width, height);
        updateTransform();
        releaseTextures();
        outputTextures = GlUtils.createTexture(renderWidth, renderHeight);
        intermediateTextures = GlUtils.createTextures(renderWidth, renderHeight, frameDelay + 1);
        framebuffers = GlUtils.createFramebuffers(1);
        // The stored ring indices pointed at the deleted textures, so the delay ring restarts
        // empty and the next frameDelay draws show nothing.
        delayQueue.clear();
        frameCounter = 0;
        GLES20.glViewport(0, 0, width, height);
        // The filters draw into off-screen textures, so they are sized to the render size rather
        // than the surface size.
        oesFilter.onOutputSizeChanged(renderWidth, renderHeight);
        defaultFilter.onOutputSizeChanged(renderWidth, renderHeight);
        if (extraFilter != null) extraFilter.onOutputSizeChanged(renderWidth, renderHeight);
    }

    /**
     * Runnables run on the GL thread at the start of the next draw; setPendingRunnable keeps at
     * most one in pendingRunnables.
     */
    protected final Queue<Runnable> drawRunnables;
    protected final Queue<Runnable> pendingRunnables;
    /**
     * Each draw serves at most one snapshot and one capture, both read from the screen after
     * drawing.
     */
    protected Queue<Snapshot> snapshotQueue;
    protected Queue<PictureRequest> captureQueue;

    /**
     * Each call runs the queued GL tasks and picks the frame to show: the oldest stored frame when
     * delaying, otherwise the camera frame rendered now. It draws that frame through the filter
     * into outputTextures[0] and then to the screen, stores the current camera frame in the ring,
     * latches the next camera image, and serves one snapshot and one capture.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (surfaceReady) {
            int frameTexture = -1;
            boolean drawOutput;

            drainQueue(drawRunnables);
            drainQueue(pendingRunnables);

            // Example with frameDelay 2: draws 1 and 2 store into slots 0 and 1 and show nothing;
            // draw 3 shows slot 0 and then overwrites slot 0 with the current frame, so the screen
            // runs two draws behind.
            if (frameDelay > 0) {
                if (delayQueue.size() < frameDelay) {
                    // not full
                    drawOutput = false;
                } else {
                    // if full
                    frameTexture = intermediateTextures[delayQueue.poll()];
                    drawOutput = true;
                }
            } else {
                // With no delay, the OES camera texture is cropped and rotated into
                // intermediateTextures[0] and shown in the same call.
                GLES20.glViewport(0, 0, renderWidth, renderHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                bindFramebufferTexture(frameDelay);

                oesFilter.onDraw(cameraTextures[0], cubeBuffer, textureBuffer);
                frameTexture = intermediateTextures[frameDelay];
                drawOutput = true;
            }

            if (drawOutput) {
                // This filter pass at render size comes before the ring write below, so the slot
                // being shown is read before it is overwritten.
                GLES20.glViewport(0, 0, renderWidth, renderHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTextures[0], 0);

                if (extraFilter != null) {
                    extraFilter.setFramebuffer(framebuffers[0]);
                    extraFilter.setOutputTexture(outputTextures[0]);
                    extraFilter.onDraw(frameTexture, cubeBuffer, outputTextureBuffer);
                } else {
                    defaultFilter.onDraw(frameTexture, cubeBuffer, outputTextureBuffer);
                }

                // Final pass into the default framebuffer at surface size, using the 2D quad.
                GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                defaultFilter.onDraw(outputTextures[0], cubeBuffer2D, outputTextureBuffer);
                drawOutput = false;
            }

            if (frameDelay > 0) {
                // drawOutput is false here on every path, so with a delay each call stores the
                // current camera frame in slot frameCounter.
                if (!drawOutput) {
                    // store the current camera frame for delayed output
                    GLES20.glViewport(0, 0, renderWidth, renderHeight);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                    bindFramebufferTexture(frameCounter);

                    oesFilter.onDraw(cameraTextures[0], cubeBuffer, textureBuffer);
                    delayQueue.offer(frameCounter);
                }
                frameCounter++;
                // Keeps the slot index in 0..frameDelay - 1; for example, frameDelay 3 gives slots
                // 0, 1, 2, 0.
                if (frameCounter % frameDelay == 0) frameCounter = 0;
            }

            synchronized (CameraRenderer.this) {
                // Because the image is latched after drawing, this call drew the image latched on
                // the previous call; the lock pairs with onFrameAvailable, which may run on
                // another thread.
                if (frameAvailable) {
                    surfaceTexture.updateTexImage();
                    frameAvailable = false;
                }
            }
            // Both read the screen.
            drainSnapshots();
            drainCaptures();
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="[SurfaceTexture] Callback">

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only flags the new image, since the texture is updated on the GL thread in onDrawFrame;
        // the listener can then request a draw, as CameraView does.
        frameAvailable = true;
        if (rendererListener != null) rendererListener.onNewFrame();
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Control">

    public void pause() {
        // Stops onDrawFrame from drawing and drops any pending frame flag; drawing resumes only
        // after onSurfaceCreated runs again, as that is the one place that sets surfaceReady.
        surfaceReady = false;
        synchronized (this) {
            frameAvailable = false;
        }
    }

    public void release() {
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="ETC">

    protected void initGl() {
        // Rebuilds each filter's GL program for the current context; a filter still marked
        // initialized from an earlier surface is destroyed before init. It is called from
        // onSurfaceCreated before the OES texture exists.
        final String version = GLES20.glGetString(GLES20.GL_VERSION);
        if (version != null) {
            Log2.info(CameraRenderer.TAG, "OpenGL ES version: " + version);
        }

        GLES20.glClearColor(1f, 1f, 1f, 1f);
        if (oesFilter.isInitialized()) oesFilter.destroy();
        oesFilter.init();

        if (defaultFilter.isInitialized()) defaultFilter.destroy();
        defaultFilter.ifNeedInit();

        if (extraFilter != null) {
            if (extraFilter.isInitialized()) extraFilter.destroy();
            extraFilter.ifNeedInit();
        }
    }

    private void createTextures() {
        // The OES texture backs the SurfaceTexture; camera images written to it become visible to
        // GL after updateTexImage.
        cameraTextures = GlUtils.createOesTexture();
        surfaceTexture = new SurfaceTexture(cameraTextures[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    /**
     * Each GL object is deleted and then nulled, so a second call, or a call before allocation,
     * does nothing.
     */
    protected void releaseTextures() {
        if (outputTextures != null) {
            GLES20.glDeleteTextures(outputTextures.length, outputTextures, 0);
            outputTextures = null;
        }
        if (intermediateTextures != null) {
            GLES20.glDeleteTextures(intermediateTextures.length, intermediateTextures, 0);
            intermediateTextures = null;
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            framebuffers = null;
        }
    }

    /**
     * Only stores the values, which reach textureBuffer the next time updateTransform runs from
     * onSurfaceChanged; the horizontal flip is reset and the vertical flip follows
     * GlUtils.isNotDefault(lensFacing).
     */
    public void setOrientation(int lensFacing, int sensorOrientation) {
        rotation = RotationUtils.toGpuRotation(sensorOrientation);
        flipHorizontal = false;
        flipVertical = GlUtils.isNotDefault(lensFacing);
    }

    /**
     * Reads the screen at surface size, or a centred square for 1:1, and returns it upright as
     * ARGB_8888. Example for a 1080x1920 surface at 1:1: height is 1080 and offset is 420, so the
     * read starts at y = 1920 - 1500 = 420 and takes the middle 1080 rows.
     */
    public Bitmap captureBitmap(CameraTypes.AspectRatio aspectRatio) {
        int width = surfaceWidth;
        int height = surfaceHeight;
        int offset = 0;
        if (aspectRatio == CameraTypes.AspectRatio.ratio_1_1) {
            height = width;
            offset = (surfaceHeight - surfaceWidth) / 2;
        }
        int[] data = new int[width * height];
        int[] pixels = readPixels(0, offset, width, height + offset);

        // glReadPixels returns rows bottom first, so row i goes to row height - 1 - i; swapping
        // the red and blue bytes turns the RGBA bytes, read as ints, into Bitmap's ARGB order
        // while keeping alpha and green.
        for (int i = 0; i < height; i++) {
            int iWidth = i * width;
            int tidx = (height - 1 - i) * width;
            for (int j = 0; j < width; j++) {
                int pix = pixels[iWidth + j];
                int pb = pix >> 16 & 0xff;
                int pr = pix << 16 & 0xff0000;
                data[tidx + j] = (pix & 0xff00ff00) | pr | pb;
            }
        }

        return Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Takes top and bottom measured from the top of the surface and converts them to GL's
     * bottom-left origin by starting the read at surfaceHeight - bottom; it returns w * h pixels,
     * bottom row first.
     */
    private int[] readPixels(int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        int size = w * h;
        int captureBuffer[] = new int[size];
        /* No need to create IntBuffer first, wrap() directly. */
        IntBuffer buffer = IntBuffer.wrap(captureBuffer);
        buffer.position(0);
        GLES20.glReadPixels(left, surfaceHeight - bottom, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);

        return captureBuffer;
    }

    /**
     * Binds the default framebuffer so that reads come from the screen, and handles at most one
     * snapshot per draw; onBitmapReady receives null if the read throws GLException.
     */
    private void drainSnapshots() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (!snapshotQueue.isEmpty()) {
            Snapshot snapshot = snapshotQueue.poll();
            snapshot.callback.onCaptureStart();
            Bitmap bitmap = readDownscaled(0, 0, surfaceWidth, surfaceHeight, snapshot.targetWidth);
            snapshot.callback.onBitmapReady(bitmap);
        }
    }

    /**
     * Serves at most one capture per draw on the GL thread. The thumbnail callback gets a centred
     * square of side request.size; the full capture is then rotated by request.rotation degrees,
     * flipped as requested and passed to onComplete.
     */
    private void drainCaptures() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (!captureQueue.isEmpty()) {
            PictureRequest request = captureQueue.poll();
            request.thumbnailCallback.onCaptureStart();
            request.captureCallback.onStart();
            Bitmap captureBitmap = captureBitmap(request.ratio);

            // Example: a 1080x1920 capture with size 200 gives captureHeight 1920 * 200 / 1080 =
            // 355 and a crop starting at row (355 - 200) / 2 = 77.
            int captureHeight = captureBitmap.getHeight() * request.size / captureBitmap.getWidth();
            Bitmap thumbnail = Bitmap.createScaledBitmap(captureBitmap, request.size, captureHeight, false);
            thumbnail = Bitmap.createBitmap(thumbnail, 0, (captureHeight - request.size) / 2, request.size, request.size);
            request.thumbnailCallback.onBitmapReady(thumbnail);

            // The flips are post-concatenated after the rotation, so they act on the rotated
            // image.
            Matrix matrix = new Matrix();
            matrix.postRotate(request.rotation, 0, 0);
            if (request.flipHorizontal) {
                matrix.postScale(-1, 1);
            }
            if (request.flipVertical) {
                matrix.postScale(1, -1);
            }
            captureBitmap = Bitmap.createBitmap(captureBitmap, 0, 0,
                    captureBitmap.getWidth(), captureBitmap.getHeight(),
                    matrix, false);
            request.captureCallback.onComplete(captureBitmap);
        }
    }

    /**
     * captureQueue is a ConcurrentLinkedQueue, so requests may be offered from any thread; the GL
     * thread serves them one per draw.
     */
    public void queueCapture(PictureRequest request) {
        captureQueue.offer(request);
    }

    /**
     * Reads only the central half of the given area and samples it down to targetWidth columns,
     * keeping its aspect ratio. Rows are flipped and red and blue swapped as in captureBitmap, the
     * result is RGB_565, and null is returned if glReadPixels throws GLException.
     */
    private Bitmap readDownscaled(int x, int y, int width, int height, int targetWidth) throws OutOfMemoryError {
        {// read the central half of the surface
            // The x and y arguments are replaced: for a 1080x1920 surface, the read is 540x960
            // starting at (270, 480).
            width = width / 2;
            x = width / 2;
            height = height / 2;
            y = height / 2;
        }
        Bitmap bitmap = null;
        {
            int targetHeight = (int) (targetWidth * ((float) height / width));
            int capacity = width * height;
            int captureBuffer[] = new int[capacity];
            int captureBufferResized[] = new int[targetWidth * targetHeight];
        /* No need to create IntBuffer first, wrap() directly. */
            IntBuffer buffer = IntBuffer.wrap(captureBuffer);
            buffer.position(0);
            // The sampling steps are integer quotients. With width 540 and targetWidth 270,
            // targetHeight is 480 and both steps are 2, so output pixel (i, j) takes source row
            // 2i, column 2j.
            float scalingResWidth = width / targetWidth;
            int scalingHeight = height / targetHeight;

            try {
                GLES20.glReadPixels(x, y, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
                for (int i = 0; i < targetHeight; ++i) {
                    int indexOut = (int) (i * width * (float) scalingHeight);
                    // Writing to output row targetHeight - i - 1 turns GL's bottom-up rows
                    // upright.
                    int modifiedHeight = (targetHeight - i - 1) * targetWidth;
                    for (int j = 0; j < targetWidth; ++j) {
                        int index = (int) (indexOut + (j * scalingResWidth));
                        int pix = captureBuffer[index];
                        int pb = (pix >> 16) & 0xff;
                        int pr = (pix << 16) & 0xff0000;
                        int pix1 = (pix & 0xff00ff00) | pr | pb;
                        captureBufferResized[modifiedHeight + j] = pix1;
                    }
                }

                bitmap = Bitmap.createBitmap(captureBufferResized, targetWidth, targetHeight, Bitmap.Config.RGB_565);
            } catch (GLException e1) {
                return null;
            }
        }

        return bitmap;
    }

    /**
     * Defers the swap to the GL thread: the old stage is destroyed, and the new one is
     * initialized, sized to the render size and installed; null removes the stage. Because
     * setPendingRunnable keeps only the latest runnable, two calls before a draw apply only the
     * second filter.
     */
    public void setExtraFilter(FilterStage extraFilter) {
        setPendingRunnable(new Runnable() {
            @Override
            public void run() {
                // Inside the runnable, CameraRenderer.this.extraFilter is the installed stage and
                // extraFilter is the new one passed in.
                if (CameraRenderer.this.extraFilter != null) {
                    CameraRenderer.this.extraFilter.destroy();
                    CameraRenderer.this.extraFilter = null;
                }
                if (extraFilter != null) {
                    filterChangeCount++;
                    extraFilter.ifNeedInit();
                    extraFilter.onOutputSizeChanged(renderWidth, renderHeight);
                }
                CameraRenderer.this.extraFilter = extraFilter;
            }
        });
    }

    /**
     * Camera frame size used by updateTransform; it must be set before onSurfaceChanged, because
     * the crop divides by it.
     */
    public void setSourceSize(Size size) {
        frameWidth = size.getWidth();
        frameHeight = size.getHeight();
    }

    /**
     * Replaces any pending runnable with the given one.
     */
    protected void setPendingRunnable(Runnable runnable) {
        synchronized (pendingRunnables) {
            pendingRunnables.clear();
            pendingRunnables.add(runnable);
        }
    }

    /**
     * Runs every queued task while holding the queue's lock, so a producer locking the same queue,
     * as setPendingRunnable does, waits until the drain ends.
     */
    protected void drainQueue(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    /**
     * Called when onSurfaceChanged()
     */
    protected void updateTransform() {
        // Computes a centre crop so that the camera frame fills the surface; with rotation 90 or
        // 270, the surface sides are swapped to match the sensor. Example: surface 1080x1920,
        // rotation 90, frame 1440x1080 gives width 1920, height 1080 and scales 1.333 and 1, so
        // the scaled frame is 1920x1440; textureWidthScale is 0 and textureHeightScale is (1 -
        // 1080/1440) / 2 = 0.125, so t coordinates become 0.125 and 0.875.
        float width = surfaceWidth;
        float height = surfaceHeight;
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            width = surfaceHeight;
            height = surfaceWidth;
        }

        float widthScale = width / frameWidth;
        float heightScale = height / frameHeight;

        float maxScale = Math.max(widthScale, heightScale);
        int scaledWidth = Math.round(frameWidth * maxScale);
        int scaledHeight = Math.round(frameHeight * maxScale);

        float[] buffer = GlUtils.cubeVertices;
        float[] textureArray = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);

        // Each crop value is the fraction trimmed from each edge, (1 - visible / scaled) / 2.
        float textureWidthScale = scaledWidth / width;
        textureWidthScale = 1f / textureWidthScale;
        textureWidthScale = 1f - textureWidthScale;
        textureWidthScale /= 2f;

        float textureHeightScale = scaledHeight / height;
        textureHeightScale = 1f / textureHeightScale;
        textureHeightScale = 1f - textureHeightScale;
        textureHeightScale /= 2f;

        float[] textures = {
                cropCoordinate(textureArray[0], textureWidthScale),
                cropCoordinate(textureArray[1], textureHeightScale),
                cropCoordinate(textureArray[2], textureWidthScale),
                cropCoordinate(textureArray[3], textureHeightScale),
                cropCoordinate(textureArray[4], textureWidthScale),
                cropCoordinate(textureArray[5], textureHeightScale),
                cropCoordinate(textureArray[6], textureWidthScale),
                cropCoordinate(textureArray[7], textureHeightScale),
        };

        cubeBuffer.clear();
        cubeBuffer.put(buffer).position(0);
        textureBuffer.clear();
        textureBuffer.put(textures).position(0);

        // The render size starts from the frame with its sides swapped and loses the trimmed
        // fraction on both edges; in the example above it becomes 1080 - 270 = 810 by 1440, the
        // surface's 9:16 shape.
        renderWidth = frameHeight;
        renderHeight = frameWidth;

        renderWidth -= (int) (textureHeightScale * 2f * renderWidth);
        renderHeight -= (int) (textureWidthScale * 2f * renderHeight);
    }

    /**
     * Moves a texture coordinate inward by the given crop amount.
     */
    protected float cropCoordinate(float coordinate, float crop) {
        // A coordinate of 0 becomes crop and any other value becomes 1 - crop; for crop 0.125, 0
        // becomes 0.125 and 1 becomes 0.875.
        return coordinate == 0 ? crop : (1.0f - crop);
    }

    /**
     * Attaches intermediateTextures[index] as the colour output of the currently bound
     * framebuffer, so callers bind framebuffers[0] first.
     */
    private void bindFramebufferTexture(int index) {
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                intermediateTextures[index], 0);
    }

    // </editor-fold>

    public enum GeometryType {
        /**
         * Keys passed to GlUtils.createVertexBuffer; this class uses CUBE_OES, CUBE_2D, TEXTURE_0
         * and TEXTURE_90.
         */
        CUBE_OES, CUBE_2D, TEXTURE_0, TEXTURE_90, TEXTURE_180, TEXTURE_270,;
    }

    /**
     * onSurfaceTextureCreated and onSurfaceSizeChanged come from the GL surface callbacks, and
     * onNewFrame from onFrameAvailable; a listener must be set before the surface is sized, since
     * onSurfaceChanged calls onSurfaceSizeChanged directly.
     */
    public interface RendererListener {
        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

        void onSurfaceSizeChanged(int width, int height);

        void onNewFrame();
    }
}
