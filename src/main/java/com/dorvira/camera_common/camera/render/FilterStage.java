package com.dorvira.camera_common.camera.render;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * @Description 모든 필터들은 이 클래스로 부터 만들어진다.
 */
public abstract class FilterStage extends GPUImageFilter {

    private static final String TAG = FilterStage.class.getSimpleName();

    /**
     * The framebuffer and output texture the stage draws into, set by its host renderer, with 0
     * as the default. This class never applies them itself.
     */
    private int framebuffer = 0;
    private int outputTexture = 0;

    public void setFramebuffer(int framebuffer) {
        this.framebuffer = framebuffer;
    }

    public int getFramebuffer() {
        return framebuffer;
    }

    public void setOutputTexture(int outputTexture) {
        this.outputTexture = outputTexture;
    }

    public int getOutputTexture() {
        return outputTexture;
    }

    /*****************************************************************************
     ************************* Filter Stage Methods ******************************
     ****************************************************************************/

    /** 필터 준비 */
    public void prepare() {
    }

    /** 필터 해체 */
    public void release() {
    }

    /*****************************************************************************
     ************************* GPUImageFilter Methods ****************************
     ****************************************************************************/

    @Override
    public void onInit() {
        // These overrides only delegate to GPUImageFilter. Subclasses that override them should
        // still call super so the base setup and teardown run.
        super.onInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer verticeBuffer, FloatBuffer textureBuffer) {

        // runPendingOnDrawTasks runs on every draw.
        runPendingOnDrawTasks();
    }
}
