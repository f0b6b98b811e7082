package com.dorvira.cheek.filter.gl;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * A pass over two GL textures: the one onDraw is given and secondTextureId. Each drawer's fragment
 * shader combines "color" (the first input) and "second" into gl_FragColor.
 */
abstract class TwoInputDrawer extends GPUImageFilter {

    /** The GL texture read as the second input; set before each onDraw. */
    public int secondTextureId = OpenGlUtils.NO_TEXTURE;
    private int secondTextureLocation;

    TwoInputDrawer(String fragColor) {
        super(NO_FILTER_VERTEX_SHADER, "" +
                "varying highp vec2 textureCoordinate;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    lowp vec4 second = texture2D(inputImageTexture2, textureCoordinate);\n" +
                "    gl_FragColor = " + fragColor + ";\n" +
                "}");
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
