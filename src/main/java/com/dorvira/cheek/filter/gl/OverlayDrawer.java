package com.dorvira.cheek.filter.gl;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Carries the grey mask of the second input (its red channel) as the alpha of the first input, a
 * graded full frame, so MaskDrawer can lay that frame over the base where the mask is white.
 */
public class OverlayDrawer extends GPUImageFilter {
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
            "    gl_FragColor = vec4(color.rgb, second.r);\n" +
            "}";

    /** The GL texture read as the second input; set before each onDraw. */
    public int secondTextureId = -1;
    private int secondTextureLocation;

    public OverlayDrawer() {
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
