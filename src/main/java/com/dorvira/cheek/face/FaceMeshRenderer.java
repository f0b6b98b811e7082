/*
 * Draws one filled triangle fan with OpenGL ES 2.0, bright at the first vertex and fading to black
 * toward the others, scaled by a strength value. init compiles and links the two shaders and must
 * run before draw, on a thread with a current GL context; release deletes the program. Each draw
 * copies the xyz points and indices into new native-order direct buffers, builds per-vertex
 * colours, binds them to the program's attributes and issues the draw call.
 */
package com.dorvira.cheek.face;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FaceMeshRenderer {
    private int program;
    private FloatBuffer vertexBuffer;
    private FloatBuffer colorBuffer;
    private ShortBuffer indexBuffer;

    private int positionHandle;
    private int colorHandle;

    private float[] colors;

    /**
     * Positions are passed to gl_Position unchanged, so callers must supply clip-space coordinates
     * such as FaceShape's -1..1 values.
     */
    private final String vertexShaderCode =
                    "uniform mat4 uMVPMatrix;\n" +
                    "attribute vec4 vPosition;\n" +
                    "attribute vec4 aColor;\n" +
                    "varying vec4 vColor\n;" +
                    "void main() {\n" +
                    "  gl_Position = vPosition;\n" +
                    "  vColor = aColor;\n" + "}";

    /**
     * Colour is scaled by strength and alpha is fixed at 1, so strength 0.5 turns the white centre
     * mid grey.
     */
    private final String fragmentShaderCode =
            "precision mediump float;\n" +
            "uniform float strength;\n" +
            "varying vec4 vColor;\n" +
            "void main() {\n" +
            "  gl_FragColor = vec4(vColor.r * strength, " +
                                "vColor.g * strength, " +
                                "vColor.b * strength, " +
                                "1.0);\n" +
            "}";

    private boolean prepared = false;

    public FaceMeshRenderer() {}

    public void init() {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        prepared = true;
    }

    public void draw(float[] points, short[] indices, float strength) {
        assert prepared;

        // GL reads client-side arrays only through direct buffers in native byte order, so each
        // array is copied into one.
        ByteBuffer bb = ByteBuffer.allocateDirect(points.length * Float.BYTES);
        bb.order(ByteOrder.nativeOrder());

        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(points);
        vertexBuffer.position(0);

        // Four colour floats per vertex, so 12 point floats (four vertices) give 16 colour floats.
        colors = new float[points.length / 3 * 4];

        // The first vertex, the fan centre, is white and all others are black, so interpolation
        // gives a glow from the centre out to the edge.
        colors[0] = 1.0f; colors[1] = 1.0f; colors[2] = 1.0f; colors[3] = 1.0f;
        for (int i = 1; i < points.length / 3; ++i) {
            colors[4 * i + 0] = 0.0f;
            colors[4 * i + 1] = 0.0f;
            colors[4 * i + 2] = 0.0f;
            colors[4 * i + 3] = 1.0f;
        }

        ByteBuffer cc = ByteBuffer.allocateDirect(colors.length * Float.BYTES);
        cc.order(ByteOrder.nativeOrder());

        colorBuffer = cc.asFloatBuffer();
        colorBuffer.put(colors);
        colorBuffer.position(0);

        ByteBuffer dlb = ByteBuffer.allocateDirect(
                indices.length * Short.BYTES);
        dlb.order(ByteOrder.nativeOrder());

        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);

        // Assigns program to GL environment
        GLES20.glUseProgram(program);

        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        // A stride of 3 floats matches the x, y, 0 triples from toFloatArray.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * Float.BYTES,
                vertexBuffer);

        colorHandle = GLES20.glGetAttribLocation(program, "aColor");
        GLES20.glEnableVertexAttribArray(colorHandle);
        GLES20.glVertexAttribPointer(colorHandle, 4, GLES20.GL_FLOAT, false, 4 * Float.BYTES,
                colorBuffer);

        int strengthHandle = GLES20.glGetUniformLocation(program, "strength");
        GLES20.glUniform1f(strengthHandle, strength);

        // indices.length counts every index, including a closing repeat such as the one
        // sequentialIndices adds.
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_FAN, indices.length,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        // Attributes are disabled after drawing so later draws in the same context do not read
        // from these buffers.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(colorHandle);
    }

    public void release() {
        prepared = false;
        GLES20.glDeleteProgram(program);
    }

    /**
     * Creates, loads and compiles one shader, then returns its handle for attaching in init.
     */
    public static int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);

        return shader;
    }
}
