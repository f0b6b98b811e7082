package com.dorvira.camera_common.camera.render;

import java.nio.FloatBuffer;

/**
 * @Description 모든 필터들은 이 클래스로 부터 만들어진다.
 */
public abstract class FilterStage extends SurfaceRenderer {

    private static final String TAG = FilterStage.class.getSimpleName();

    /**
     * Both values are plain ints kept for subclasses, with 0 as the default. This class never
     * applies them itself.
     */
    private int rotation = 0;
    private int scale = 0;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return scale;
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
     ************************* SurfaceRenderer Methods ***************************
     ****************************************************************************/

    @Override
    public void create() {
        // These overrides only delegate to SurfaceRenderer. Subclasses that override them should
        // still call super so the base setup and teardown run.
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
    }

    @Override
    public void draw(int textureId, FloatBuffer verticeBuffer, FloatBuffer textureBuffer) {

        // prepareDraw runs on every draw, before readiness is checked.
        prepareDraw();

        if (!isReady()) {
        }
    }
}
