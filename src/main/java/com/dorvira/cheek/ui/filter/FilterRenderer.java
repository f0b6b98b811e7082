/*
 * Renders one still bitmap through an optional GPU filter in two passes. First, the source texture
 * is drawn through the current FilterBase, or through a plain GPUImageFilter when none is set,
 * into an offscreen texture sized to the rotated output. That texture is then drawn to the screen
 * with rotated texture coordinates. GL setup happens once in onSurfaceCreated, and draws do
 * nothing until it finishes. Filter swaps and clear requests come from other threads, are held
 * under one lock, and are applied at the start of the next draw that gets past the ready check.
 */
package com.dorvira.cheek.ui.filter;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Size;

import com.dorvira.camera_common.camera.render.CameraFilter;
import com.dorvira.camera_common.camera.view.CameraRenderer;
import com.dorvira.camera_common.util.GlUtils;
import com.dorvira.camera_common.util.Log2;
import com.dorvira.cheek.filter2.FilterBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class FilterRenderer implements GLSurfaceView.Renderer {
    /**
     * Reports back to the owning view: onFrameDrawn after both passes of a draw complete,
     * onRenderFailed when setup has no bitmap or cannot upload it.
     */
    protected static interface FrameCallback {
        void onFrameDrawn();
        void onRenderFailed();
    }

    private static final String TAG = FilterRenderer.class.getSimpleName();

    protected Bitmap sourceBitmap;
    private int sourceTexture;
    /**
     * Holds the single offscreen texture that the first pass renders into; setupGl sizes it to
     * outputSize.
     */
    protected int[] textures;
    /**
     * One framebuffer, re-attached to textures[0] on every draw and bound again by readFrame.
     */
    protected int[] framebuffers;

    protected FilterBase filter;
    protected FrameCallback callback;

    // the dirty size we pass to glViewport
    // it should be the surface size rotated
    private int viewWidth;
    private int viewHeight;

    // the size of surface view rotated
    private Size outputSize;

    private int rotation;

    protected CameraFilter cameraFilter;
    protected GPUImageFilter passthroughFilter;

    /**
     * Holds at most one filter swap, since replacePendingEvent empties it before adding;
     * onDrawFrame drains it on the GL thread.
     */
    protected final Queue<Runnable> pendingEvents;

    /**
     * Set once setupGl has built the texture, framebuffer and filters; while false, onDrawFrame
     * returns at once, so queued events also wait.
     */
    protected boolean ready = false;

    // This object is to protect pendingEvents between main thread and GL thread
    private final Object lock = new Object();

    protected FloatBuffer cubeVertices;
    protected FloatBuffer cubeOesVertices;
    protected FloatBuffer textureCoords;
    protected FloatBuffer rotatedTextureCoords;



    private int filterVersion = 0;
    /**
     * The GL10 handed to onSurfaceCreated, kept so requestRedraw and setupGl can call onDrawFrame
     * themselves.
     */
    private GL10 gl;
    /**
     * Guarded by lock; when set, the next draw that passes the ready check only clears the screen
     * and resets the flag.
     */
    private boolean clearPending;

    public FilterRenderer(Bitmap source, Point outputSize) {
        sourceBitmap = source;

        cameraFilter = new CameraFilter();
        passthroughFilter = new GPUImageFilter();
        pendingEvents = new ArrayDeque<>();

        cubeVertices = GlUtils.createVertexBuffer(CameraRenderer.GeometryType.CUBE_2D);
        cubeOesVertices = GlUtils.createVertexBuffer(CameraRenderer.GeometryType.CUBE_OES);
        textureCoords = GlUtils.createVertexBuffer(CameraRenderer.GeometryType.TEXTURE_0);
        rotatedTextureCoords = GlUtils.createVertexBuffer(CameraRenderer.GeometryType.TEXTURE_0);
    }

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    /**
     * Calls onDrawFrame directly, so it runs on the caller's thread. If ready is still false the
     * flag stays set, and the first draw after setup clears the screen instead of rendering.
     */
    protected void requestRedraw() {
        synchronized (lock) {
            clearPending = true;
        }
        onDrawFrame(gl);
    }

    /**
     * A negative angle gets 360 added once, so -90 becomes 270; an angle that is not a multiple of
     * 90, such as 45, is ignored and the previous rotation is kept. Only the value is stored:
     * setSize must follow for the texture coordinates to use it.
     */
    protected void setRotation(int rotation) {
        if (rotation < 0)
            rotation += 360;
        if (rotation % 90 == 0)
            this.rotation = rotation;
    }

    protected void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;

        // Uses the rotation stored at this point, which is why callers set the rotation first.
        updateTextureCoords(rotation);

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
    }

    /**
     * Called from onSurfaceCreated on the GL thread. If the bitmap is missing or its upload
     * throws, it reports through the callback and leaves ready false, so later draws do nothing.
     */
    private void setupGl() {
        if (sourceBitmap == null) {
            callback.onRenderFailed();
            return;
        }
        String versionString = GLES20.glGetString(GLES20.GL_VERSION);
        if (versionString != null) {
            Log2.info(TAG, "OpenGL ES version: " + versionString);
        }
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        // dirty size: set the size of dirty region (the width and height passed to glViewport())
        // output size: set the size of image view and output texture.

        //  rotation == 90 or 270:
        // (image view)   (dirty region)  (source texture)s
        //                     __
        // aa               a a          b b
        // aa   ----->      a a  ----->  c c
        // aa               a a          c c
        //                  a a
        // dirty region = inverted image view size
        // output size = inverted image view size
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        // For a quarter turn the output swaps the view's sides: a 1080x1920 view at rotation 90
        // gets a 1920x1080 texture and outputSize.
        if (rotation == 90 || rotation == 270) {
            textures = GlUtils.createTexture(viewHeight, viewWidth);
            outputSize = new Size(viewHeight, viewWidth);
        } else {
            textures = GlUtils.createTexture(viewWidth, viewHeight);
            outputSize = new Size(viewWidth, viewHeight);

        }
        framebuffers = GlUtils.createFramebuffers(1);
        try {
            // -1 asks the library for a new texture name instead of reusing one.
            sourceTexture = OpenGlUtils.loadTexture(sourceBitmap, -1, true);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onRenderFailed();
            return;
        }

        cameraFilter.init();
        // Filters present at setup are sized to the view, while a filter installed later by
        // setFilter is sized to outputSize; the two differ only at 90 or 270.
        cameraFilter.onOutputSizeChanged(viewWidth, viewHeight);

        passthroughFilter.ifNeedInit();
        passthroughFilter.onOutputSizeChanged(viewWidth, viewHeight);
        if (filter != null) {
            filter.ifNeedInit();
            filter.onOutputSizeChanged(viewWidth, viewHeight);
        }
        ready = true;

        // Draws the first frame immediately rather than waiting for another draw request.
        onDrawFrame(gl);
    }

    /**
     * Only queues the swap, which runs on the GL thread at the start of the next draw; a newer
     * call made before then replaces it. Passing null destroys the current filter, so draws fall
     * back to the passthrough filter.
     */
    protected void setFilter(final FilterBase filter) {
        replacePendingEvent(new Runnable() {
            @Override
            public void run() {
                if (FilterRenderer.this.filter != null) {
                    FilterRenderer.this.filter.destroy();
                    FilterRenderer.this.filter = null;
                }
                if (filter != null) {
                    filterVersion++;
                    filter.ifNeedInit();
                    // outputSize is set by then, because the queue runs only after setupGl has
                    // marked the renderer ready.
                    filter.onOutputSizeChanged(outputSize.getWidth(), outputSize.getHeight());
                }
                FilterRenderer.this.filter = filter;
            }
        });
    }

    private void replacePendingEvent(Runnable runnable) {
        synchronized (lock) {
            pendingEvents.clear();
            pendingEvents.add(runnable);
        }
    }

    /**
     * Holds the lock for the whole drain, so a replacePendingEvent call from another thread waits
     * until every queued runnable has run.
     */
    protected void runQueue(Queue<Runnable> queue) {
        synchronized (lock) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    /**
     * Frees the three filters, recycles the source bitmap and deletes the framebuffer and texture;
     * the null checks let it run even when setup never got that far.
     */
    protected void release() {
        if (cameraFilter != null) {
            cameraFilter.destroy();
        }
        if (passthroughFilter != null) {
            passthroughFilter.destroy();
        }
        if (filter != null) {
            filter.destroy();
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }

        sourceBitmap = null;
        // Both are made only by a set-up that had its bitmap.
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
        }
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
    }

    /**
     * The filtered frame of the last draw, read back from the output texture at the output size.
     * Runs on the GL thread.
     */
    protected Bitmap readFrame() {
        // Four bytes per RGBA pixel: a 1080x1440 output needs 6,220,800 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(outputSize.getWidth() * outputSize.getHeight() * 4);
        // The read comes from textures[0] because onDrawFrame attached it to this framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glReadPixels(0, 0, outputSize.getWidth(), outputSize.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        Bitmap frame = Bitmap.createBitmap(outputSize.getWidth(), outputSize.getHeight(), Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(pixels);
        return frame;
    }

    private void updateTextureCoords(int rotation) {
        FloatBuffer buffer;
        // Room for 8 floats of 4 bytes each: four (s, t) corner pairs.
        buffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        // Maps the stored angle to GPUImage's rotation with neither horizontal nor vertical flip.
        buffer.put(TextureRotationUtil.getRotation(Rotation.fromInt(rotation), false, false));

        rotatedTextureCoords = buffer;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Log2.debug(TAG, "onDrawFrame: Enter "+ filter);
        if (!ready) {
            return;
        }
        // A pending clear wins over rendering: the screen is blanked and this call ends without
        // running the queue or drawing.
        synchronized (lock) {
            if (clearPending) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                clearPending = false;
                return;
            }
        }
        // Applies any waiting filter swap before the filter field is read below.
        runQueue(pendingEvents);
        // First pass: render the source into textures[0] at outputSize through the offscreen
        // framebuffer.
        GLES20.glViewport(0, 0, outputSize.getWidth(), outputSize.getHeight());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textures[0], 0);
        if (filter != null) {
            filter.setFramebuffer(framebuffers[0]);
            filter.setOutputTexture(textures[0]);
            filter.onDraw(sourceTexture, cubeOesVertices, textureCoords);
            // Render content
        } else {
            passthroughFilter.onDraw(sourceTexture, cubeOesVertices, textureCoords);
        }

        // Second pass: draw textures[0] to the screen at the view size, using the coordinates
        // rotated by setSize.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        passthroughFilter.onDraw(textures[0], cubeVertices, rotatedTextureCoords);

        // Reached only after both passes; the early returns above skip it.
        if (callback != null) {
            callback.onFrameDrawn();
        }


        Log2.debug(TAG, "onDrawFrame: Finish "+ filter);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Stored before setupGl because setupGl ends with a draw that uses it.
        this.gl = gl;
        setupGl();

        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    /**
     * The view size reaches the renderer only through setSize, which ImageFilterView queues.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }
}
