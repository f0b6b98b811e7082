/*
 * Feeds a camera frame held in an external OES texture through GPUImage's filter pipeline, so the
 * frame can be drawn by the standard filter code.
 */
package com.dorvira.camera_common.camera.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Draws the camera's external OES texture as it is.
 */
public class CameraFilter extends GPUImageFilter {

    /**
     * samplerExternalOES needs the GL_OES_EGL_image_external extension, because a camera
     * SurfaceTexture cannot be read through a plain sampler2D.
     */
    private static final String OES_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Holds the OES id of the frame being drawn. It stays NO_TEXTURE until the first onDraw, so
     * onDrawArraysPre binds nothing before then.
     */
    private int oesTextureId = OpenGlUtils.NO_TEXTURE;

    public CameraFilter() {
        super(NO_FILTER_VERTEX_SHADER, OES_FRAGMENT_SHADER);
    }

    /**
     * Runs GPUImage's one-time shader setup, so it must be called on a thread with a current GL
     * context.
     */
    public void init() {
        ifNeedInit();
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // GPUImageFilter binds GL_TEXTURE_2D; the camera texture is bound in onDrawArraysPre.
        oesTextureId = textureId;
        super.onDraw(OpenGlUtils.NO_TEXTURE, cubeBuffer, textureBuffer);
    }

    @Override
    protected void onDrawArraysPre() {
        if (oesTextureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
            // Points the sampler uniform at texture unit 0, where the OES texture was just bound.
            GLES20.glUniform1i(getUniformTexture(), 0);
        }
    }
}
