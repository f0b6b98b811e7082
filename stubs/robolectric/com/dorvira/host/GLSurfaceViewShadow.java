/*
 * Drives a GLSurfaceView's Renderer on the main looper rather than a separate GL thread.
 * syncSurface turns attach and layout changes into surface created, changed and destroyed calls.
 * scheduleFrame keeps at most one drawFrame posted. drawFrame calls onSurfaceCreated again after a
 * pause or surface loss, and repeats every 16 ms in continuous mode.
 */
package com.dorvira.host;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's GL surface: GLSurfaceView's GL thread and EGL, which the Robolectric
 * host lacks. The view has a surface while it is attached and laid out; the Renderer's
 * onSurfaceCreated (a new context after each onPause, as without preserveEGLContextOnPause),
 * onSurfaceChanged and onDrawFrame, and queued events run on the main looper. The GL10 handed to
 * the Renderer answers glGetString and glGetIntegerv(GL_MAX_TEXTURE_SIZE); GLES20 itself is the
 * host's (no pixels).
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowSurfaceView {
    /**
     * Fixed at 4096, where a real GPU reports its own limit.
     */
    private static final int MAX_TEXTURE_SIZE = 4096;
    private static final long FRAME_MS = 16;

    @RealObject private GLSurfaceView view;
    private final Handler glHandler = new Handler(Looper.getMainLooper());
    private final GL10 gl = createGl();
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean paused;
    private boolean hasSurface;
    private boolean hasContext;
    private boolean sizeChanged;
    private boolean framePending;
    private int width;
    private int height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> syncSurface());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                syncSurface();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                syncSurface();
            }
        });
        glHandler.post(this::syncSurface);
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        scheduleFrame(0);
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        glHandler.post(r);
    }

    @Implementation
    protected void onPause() {
        paused = true;
        hasContext = false;
    }

    @Implementation
    protected void onResume() {
        paused = false;
        scheduleFrame(0);
    }

    @Implementation
    protected void surfaceCreated(android.view.SurfaceHolder holder) {
        hasSurface = true;
        scheduleFrame(0);
    }

    @Implementation
    protected void surfaceChanged(android.view.SurfaceHolder holder, int format, int w, int h) {
        width = w;
        height = h;
        sizeChanged = true;
        scheduleFrame(0);
    }

    @Implementation
    protected void surfaceDestroyed(android.view.SurfaceHolder holder) {
        hasSurface = false;
        hasContext = false;
    }

    /** The window surface follows the view: it exists while the view is attached and has a size. */
    private void syncSurface() {
        boolean visible = view.isAttachedToWindow() && view.getWidth() > 0 && view.getHeight() > 0;
        if (visible && !hasSurface) {
            view.surfaceCreated(view.getHolder());
        }
        if (visible && (view.getWidth() != width || view.getHeight() != height)) {
            view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        }
        if (!visible && hasSurface) {
            view.surfaceDestroyed(view.getHolder());
        }
    }

    private void scheduleFrame(long delayMs) {
        if (!framePending) {
            framePending = true;
            glHandler.postDelayed(this::drawFrame, delayMs);
        }
    }

    private void drawFrame() {
        framePending = false;
        if (paused || !hasSurface || renderer == null) {
            return;
        }
        if (!hasContext) {
            hasContext = true;
            sizeChanged = true;
            renderer.onSurfaceCreated(gl, null);
        }
        if (sizeChanged) {
            sizeChanged = false;
            renderer.onSurfaceChanged(gl, width, height);
        }
        renderer.onDrawFrame(gl);
        if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            scheduleFrame(FRAME_MS);
        }
    }

    /**
     * Only glGetString and the GL_MAX_TEXTURE_SIZE query give answers; every other GL10 call does
     * nothing and returns false, 0 or null, unlike a real context.
     */
    private static GL10 createGl() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "glGetString":
                            return glString((Integer) args[0]);
                        case "glGetIntegerv":
                            if ((Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE && args[1] instanceof IntBuffer) {
                                IntBuffer buffer = (IntBuffer) args[1];
                                buffer.put(buffer.position(), MAX_TEXTURE_SIZE);
                            } else if ((Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
                                ((int[]) args[1])[(Integer) args[2]] = MAX_TEXTURE_SIZE;
                            }
                            return null;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "GL10 stand-in";
                        default:
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                    }
                });
    }

    private static String glString(int name) {
        switch (name) {
            case GL10.GL_VERSION:
                return "OpenGL ES 2.0 stand-in";
            case GL10.GL_VENDOR:
                return "Robolectric";
            case GL10.GL_RENDERER:
                return "GLSurfaceView stand-in";
            case GL10.GL_EXTENSIONS:
                return "GL_OES_EGL_image_external";
            default:
                return null;
        }
    }
}
