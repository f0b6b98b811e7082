/*
 * GPUImage filter whose fragment shader blends each pixel toward a slightly lighter overlay grey.
 * The grey comes from a luminance high-pass over 16 neighbours up to six texels away, plus the
 * pixel's own brightness, and the blend is mixed in by mixturePercent. Uniform locations are read
 * after the program is built, the texel step follows the output size, and the mix amount is queued
 * so it reaches the shader on a draw.
 */
package com.dorvira.cheek.filter.gl;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class SharpenOverlayFilter extends GPUImageFilter {

    /* 원본이미지에 샤프닝, 오버레이 필터를 적용 */
    public SharpenOverlayFilter(final float mixturePercent) {
        // In the shader, g is the luminance of the inverted colour, and the grey is 15·g(centre) −
        // Σg(16 neighbours) + 0.75, clamped to 0.5..0.54. OVERLAY with a grey of 0.5 returns the
        // base unchanged, so only values above 0.5 lighten, and a pixel darker than its neighbours
        // raises the grey. In a flat area where every sample has luminance 0.8, g is 0.2 and the
        // grey is 3.0 − 3.2 + 0.75 = 0.55, clamped to 0.54. A channel of 0.8 then becomes 1 −
        // 2·0.2·0.46 = 0.816 before mixing.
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
                " #define OVERLAY(base, overlay) base < 0.5 ? (2.0 * base * overlay) : (1.0 - 2.0 * (1.0 - base) * (1.0 - overlay))\n" +
                        " precision highp float;\n" +
                        " varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform lowp float mixturePercent;\n" +
                        " \n" +
                        " uniform vec2 singleStepOffset;\n" +
                        " uniform float smoothParam;\n" +
                        " \n" +
                        " void main() {\n" +
                        "   vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "   const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                        " \n" +
                        "   vec2 blurCoordinates[16];\n" +
                        "   blurCoordinates[0] = textureCoordinate.xy + singleStepOffset * vec2(-6.0, 6.0);\n" +
                        "   blurCoordinates[1] = textureCoordinate.xy + singleStepOffset * vec2(6.0, 6.0);\n" +
                        "   blurCoordinates[2] = textureCoordinate.xy + singleStepOffset * vec2(6.0, -6.0);\n" +
                        "   blurCoordinates[3] = textureCoordinate.xy + singleStepOffset * vec2(-6.0, -6.0);\n" +
                        "   blurCoordinates[4] = textureCoordinate.xy + singleStepOffset * vec2(0.0, 6.0);\n" +
                        "   blurCoordinates[5] = textureCoordinate.xy + singleStepOffset * vec2(6.0, 0.0);\n" +
                        "   blurCoordinates[6] = textureCoordinate.xy + singleStepOffset * vec2(0.0, -6.0);\n" +
                        "   blurCoordinates[7] = textureCoordinate.xy + singleStepOffset * vec2(-6.0, 0.0);\n" +
                        "   blurCoordinates[8] = textureCoordinate.xy + singleStepOffset * vec2(-3.0, 3.0);\n" +
                        "   blurCoordinates[9] = textureCoordinate.xy + singleStepOffset * vec2(3.0, 3.0);\n" +
                        "   blurCoordinates[10] = textureCoordinate.xy + singleStepOffset * vec2(3.0, -3.0);\n" +
                        "   blurCoordinates[11] = textureCoordinate.xy + singleStepOffset * vec2(-3.0, -3.0);\n" +
                        "   blurCoordinates[12] = textureCoordinate.xy + singleStepOffset * vec2(0.0, 2.0);\n" +
                        "   blurCoordinates[13] = textureCoordinate.xy + singleStepOffset * vec2(2.0, 0.0);\n" +
                        "   blurCoordinates[14] = textureCoordinate.xy + singleStepOffset * vec2(0.0, -2.0);\n" +
                        "   blurCoordinates[15] = textureCoordinate.xy + singleStepOffset * vec2(-2.0, 0.0);\n" +
                        " \n" +
                        "   float grayScaleColor = dot(1.0 - base.rgb, W);\n" +
                        "   float sampleColor = grayScaleColor;\n" +
                        "   float highpass = grayScaleColor * 16.0;\n" +
                        "   vec3 curColor;\n" +
                        "   for (int i = 0; i < 16; i++) {\n" +
                        "     curColor = texture2D(inputImageTexture, blurCoordinates[i]).rgb;\n" +
                        "     grayScaleColor = dot(1.0 - curColor.rgb, W);\n" +
                        "     highpass += grayScaleColor * (-1.0);\n" +
                        "   }\n" +
                        "   sampleColor = highpass - sampleColor + 0.75;\n" +
                        "   sampleColor = clamp(sampleColor, 0.5, 0.54);\n" +
                        "   vec4 overlay = vec4(vec3(sampleColor), base.a);\n" +
                        "   gl_FragColor = vec4(mix(base.rgb, vec3(OVERLAY(base.r, overlay.r), OVERLAY(base.g, overlay.g), OVERLAY(base.b, overlay.b)), overlay.a * mixturePercent), base.a);\n" +
                        "}\n");
        // Stored so that onInitialized can upload it once the program exists.
        this.mixturePercent = mixturePercent;
    }

    private int singleStepOffsetLocation;
    private int mixturePercentLocation;

    private float mixturePercent;

    @Override
    public void onInit() {
        super.onInit();
        // Locations are only valid after super.onInit has built the program.
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setMixturePercent(mixturePercent);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Keeps the sample offsets at whole texels. For a 720×1280 output the step is (1/720,
        // 1/1280), so the farthest samples lie six pixels away.
        setTexelSize(width, height);
    }

    public void setTexelSize(final float w, final float h) {
        // setFloatVec2 in GPUImageFilter queues this upload for the next draw, the same way
        // setMixturePercent does.
        setFloatVec2(singleStepOffsetLocation, new float[] {1.0f / w, 1.0f / h});
    }

    /**
     * The shader multiplies this value by the pixel's alpha, so on opaque pixels 0 leaves the
     * image as it is and 1 applies the full overlay.
     */
    public void setMixturePercent(final float newValue) {
        mixturePercent = newValue;
        // glUniform1f acts on the program in use on the GL thread, so the call is deferred to the
        // draw pass instead of running on the caller's thread.
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                GLES20.glUniform1f(mixturePercentLocation, newValue);
            }
        });
    }

}
