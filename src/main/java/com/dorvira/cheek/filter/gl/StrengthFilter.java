/*
 * Draws a texture through the given vertex and texture-coordinate buffers, with its color scaled
 * by a strength uniform and alpha forced to opaque; the face renderer uses it for the iris, cheek
 * and lip passes. The strength is kept in a field and reaches the shader twice: in onInitialized,
 * and through setStrength, which queues the uniform write for the next onDraw.
 */
package com.dorvira.cheek.filter.gl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

public class StrengthFilter extends GPUImageFilter {
    private int strengthLocation;
    private float strength;

    /**
     * level is only stored here because the program does not exist yet; onInitialized pushes it to
     * the uniform.
     */
    public StrengthFilter(float level) {
        // The fragment shader multiplies each channel by strength and sets alpha to 1.0. With
        // strength 0.5, a texel (0.8, 0.4, 0.2) becomes (0.4, 0.2, 0.1, 1.0), and strength 0 gives
        // opaque black.
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "precision mediump float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float strength;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "  vec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                        "  gl_FragColor = vec4(color.r * strength, color.g * strength, color.b * strength, 1.0);\n" +
                        "}");
        strength = level;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up once after the program links; setStrength writes to this location.
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setStrength(strength);
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // The program is made current before the queued tasks run, so a queued uniform write lands
        // in this program.
        GLES20.glUseProgram(getProgram());
        runPendingOnDrawTasks();
        if (isInitialized()) {
            cubeBuffer.position(0);
            // Both position and texture coordinate take two floats per vertex.
            GLES20.glVertexAttribPointer(getAttribPosition(), 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
            GLES20.glEnableVertexAttribArray(getAttribPosition());

            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(getAttribTextureCoordinate());

            // With NO_TEXTURE, no texture is bound, and the draw samples whatever unit 0 already holds.
            if (textureId != OpenGlUtils.NO_TEXTURE) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(getUniformTexture(), 0);
            }
            onDrawArraysPre();
            // Vertex count is the capacity of cubeBuffer divided by two, so an eight-float quad
            // gives 4. textureBuffer must hold at least that many pairs.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, cubeBuffer.capacity() / 2);
            GLES20.glDisableVertexAttribArray(getAttribPosition());
            GLES20.glDisableVertexAttribArray(getAttribTextureCoordinate());
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * Stores the value and queues the uniform write, which takes effect at the next onDraw.
     */
    public void setStrength(final float level) {
        strength = level;
        setFloat(strengthLocation, level);
    }
}
