package com.dorvira.cheek.filter.gl;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Keeps the first input where the grey mask in the second input is white: rgb times the mask's red
 * channel, alpha 1. The result is again a grey mask (the iris quads limited to the eye fans).
 */
public class BlendDrawer extends GPUImageFilter {
    private static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 second = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "    gl_FragColor = vec4(color.rgb * second.r, 1.0);\n" +
            "}";

    /** The GL texture read as the second input; set before each onDraw. */
    public int secondTextureId = -1;
    private int secondTextureLocation;

    public BlendDrawer() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        secondTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId);
        GLES20.glUniform1i(secondTextureLocation, 3);
    }
}
