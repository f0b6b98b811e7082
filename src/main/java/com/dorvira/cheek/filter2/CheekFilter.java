/*
 * Renders the frame in two passes. The first pass draws into a private offscreen texture, either
 * through a pass-through GPUImageFilter when the applied filter is the original, or through
 * filterGroup, a FaceEffectRenderer given three lookup filters. The second pass has glowFilter, a
 * SharpenOverlayFilter, draw that texture into the stage's own output framebuffer. Every strength
 * sent to a filter is a 0–1 level times a fixed scale. The constructor builds the filters and
 * onInit initialises them; onOutputSizeChanged must run before onDraw because it allocates the
 * offscreen texture and framebuffer and loads the lookup bitmaps.
 */
package com.dorvira.cheek.filter2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.dorvira.cheek.bitmap.BitmapUtil;
import com.dorvira.cheek.filter.gl.FaceEffectRenderer;
import com.dorvira.cheek.filter.gl.SharpenOverlayFilter;
import com.dorvira.cheek.model.Filter;
import com.dorvira.camera_common.camera.view.CameraRenderer;
import com.dorvira.camera_common.util.GlUtils;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class CheekFilter extends FilterBase {
    private static final String TAG = CheekFilter.class.getSimpleName();
    private GPUImageLookupFilter firstFilter;
    private GPUImageLookupFilter secondFilter;
    private GPUImageLookupFilter thirdFilter;
    private SharpenOverlayFilter glowFilter;

    private float firstLevel;
    private float secondLevel;
    private float thirdLevel;
    private float fourthLevel;
    private float glowLevel;

    /**
     * Fixed multipliers applied before a level reaches a filter. For example, a cheek level of 80%
     * reaches setCheekStrength as 0.8 × 0.3 = 0.24.
     */
    private float fourthScale;
    private float thirdScale;
    private float secondScale;
    private float firstScale;
    private float glowScale;

    private int bufferCount;
    private int[] textureIds;
    private int[] framebufferIds;
    private boolean sizeReady;
    private FaceEffectRenderer filterGroup;
    private GPUImageFilter singleFilter;

    private String firstLutPath;
    private String secondLutPath;
    private String thirdLutPath;
    private boolean useSingleFilter;
    /**
     * Built once from the CUBE_OES geometry. The first pass draws with it instead of the cube
     * buffer passed to onDraw, which only the glow pass uses.
     */
    private FloatBuffer cubeVertices;

    public CheekFilter(Filter applied) {
        // The skin level feeds glowLevel, and the cheek level feeds fourthLevel, which filterGroup
        // takes as its second constructor argument.
        firstLevel = percentToFloat(applied.getAdjustLevel());
        glowLevel = percentToFloat(applied.getSkinLevel());

        secondLevel = percentToFloat(applied.getIrisPointLevel());
        fourthLevel = percentToFloat(applied.getCheekPointLevel());
        thirdLevel = percentToFloat(applied.getLipPointLevel());

        // In original mode only singleFilter and glowFilter are built, so filterGroup and the
        // lookup filters stay null; every use of them checks this flag or for null.
        useSingleFilter = applied.isOriginal();
        firstScale = 0.7f;
        secondScale = 1.0f;
        thirdScale = 0.7f;
        fourthScale = 0.3f;
        glowScale = 1.0f;
        cubeVertices = GlUtils.createVertexBuffer(CameraRenderer.GeometryType.CUBE_OES);

        firstLutPath = applied.getImageLookupPath();
        secondLutPath = applied.getFirstPointLookupPath();
        thirdLutPath = applied.getSecondPointLookupPath();

        // initFilters reads the levels and scales set above, so it must run last.
        initFilters();
    }

    @Override
    public void onInit() {
        super.onInit();
        // Only the branch chosen at construction is initialised; glowFilter exists in both.
        if (useSingleFilter) {
            singleFilter.ifNeedInit();
        } else {
            filterGroup.ifNeedInit();
            firstFilter.ifNeedInit();
            secondFilter.ifNeedInit();
            thirdFilter.ifNeedInit();
        }
        glowFilter.ifNeedInit();
    }

    @Override
    public void prepare() {
        super.prepare();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // GL textures and framebuffers are freed before the filters are destroyed; each lookup
        // filter recycles its bitmap before its own destroy.
        releaseTextures();
        if (useSingleFilter) {
            singleFilter.destroy();
        } else {
            filterGroup.destroy();
            firstFilter.recycleBitmap();
            firstFilter.destroy();
            secondFilter.recycleBitmap();
            secondFilter.destroy();
            thirdFilter.recycleBitmap();
            thirdFilter.destroy();
        }

        glowFilter.destroy();
    }

    @Override 
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // release current textures
        releaseTextures();
        // Creates one texture of the new size per bufferCount, plus a single framebuffer that
        // onDraw always binds.
        textureIds = GlUtils.createTextures(width, height, bufferCount);
        framebufferIds = GlUtils.createFramebuffers(1);
        sizeReady = true;

        if (useSingleFilter) {
            singleFilter.onOutputSizeChanged(width, height);
        } else {
            filterGroup.onOutputSizeChanged(width, height);
            // Each lookup filter drops its old bitmap and GL state, then gets a fresh bitmap from
            // its asset path, so the tables reload on every size change.
            firstFilter.recycleBitmap();
            firstFilter.onDestroy();
            firstFilter.setBitmap(loadLut(firstLutPath));
            secondFilter.recycleBitmap();
            secondFilter.onDestroy();
            secondFilter.setBitmap(loadLut(secondLutPath));
            thirdFilter.recycleBitmap();
            thirdFilter.onDestroy();
            thirdFilter.setBitmap(loadLut(thirdLutPath));
        }
        glowFilter.onOutputSizeChanged(width, height);
    }

    @Override 
    public void onDraw(int frame, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Queued tasks run before the initialised check, so they run even while the stage is not
        // initialised.
        runPendingOnDrawTasks();
        if (isInitialized()) {
            try {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
                attachTexture(0);
                //draw
                if (useSingleFilter) {
                    singleFilter.onDraw(frame, cubeVertices, textureBuffer);
                } else {
                    filterGroup.setOutputTexture(textureIds[0]);
                    filterGroup.onDraw(frame, cubeVertices, textureBuffer);
                }

                // Second pass: bind the stage's own framebuffer, attach its output texture, and
                // let glowFilter draw textureIds[0] into it.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, getFramebuffer());
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                        getOutputTexture(), 0);

                glowFilter.onDraw(textureIds[0], cubeBuffer, textureBuffer);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts 0–100 to 0–1, for example 45 becomes 0.45, with no clamping.
     */
    public float percentToFloat(int percent) {
        return (float)percent / 100f;
    }

    @Override
    public void setFirstLevelPercent(int percent) {
        setFirstLevel((float)percent / 100f);
    }

    @Override
    public void setFirstLevel(float firstLevel) {
        // Only the upper end is clamped. In original mode filterGroup is null, so only the stored
        // level changes.
        this.firstLevel = firstLevel > 1 ? 1 : firstLevel;
        if (filterGroup != null) {
            filterGroup.setFilterStrength(this.firstLevel * firstScale);
        }
    }

    @Override
    public void setSecondLevelPercent(int percent) {
        setSecondLevel((float)percent / 100f);
    }

    @Override
    public void setSecondLevel(float secondLevel) {
        this.secondLevel = secondLevel > 1 ? 1 : secondLevel;
        if (filterGroup != null) {
            filterGroup.setIrisStrength(this.secondLevel * secondScale);
        }
    }

    @Override
    public void setThirdLevelPercent(int percent) {
        setThirdLevel((float)percent / 100f);
    }

    @Override
    public void setThirdLevel(float thirdLevel) {
        this.thirdLevel = thirdLevel > 1 ? 1 : thirdLevel;
        if (filterGroup != null) {
            filterGroup.setLipStrength(this.thirdLevel * thirdScale);
        }
    }

    @Override
    public void setFourthLevelPercent(int percent) {
        setFourthLevel((float)percent / 100f);
    }

    @Override
    public void setFourthLevel(float fourthLevel) {
        this.fourthLevel = fourthLevel > 1 ? 1 : fourthLevel;
        if (filterGroup != null) {
            filterGroup.setCheekStrength(this.fourthLevel * fourthScale);
        }
    }

    @Override
    public void setGlowLevelPercent(int percent) {
        setGlowLevel((float)percent / 100f);
    }

    @Override
    public void setGlowLevel(float glowLevel) {
        this.glowLevel = glowLevel > 1 ? 1 : glowLevel;
        // No null guard is needed here, since glowFilter is built in both modes.
        glowFilter.setMixturePercent(this.glowLevel * glowScale);
    }

    private void initFilters() {
        // apply filters by order
        //iris, cheek, lips
        if (useSingleFilter) {
            singleFilter = new GPUImageFilter();
        } else {
            filterGroup = new FaceEffectRenderer(secondLevel * secondScale, fourthLevel * fourthScale, thirdLevel * thirdScale);
            firstFilter = new GPUImageLookupFilter(firstLevel * firstScale);
            secondFilter = new GPUImageLookupFilter();
            thirdFilter = new GPUImageLookupFilter();

            filterGroup.setFirstFilter(firstFilter);
            filterGroup.setSecondFilter(secondFilter);
            filterGroup.setThirdFilter(thirdFilter);
        }

        // apply filter to the preview
        glowFilter = new SharpenOverlayFilter(glowLevel * glowScale);
        // This sets how many offscreen textures resize allocates. onDraw uses only index 0.
        bufferCount = 1;
    }

    private Bitmap loadLut(String path) {
        // With fill sampling at 512x512, a 512x512 table decodes at full size and a 1024x1024 one
        // at sample 2. The result is null if the asset cannot be opened.
        return BitmapUtil.loadAssetBitmap(path, 512, 512);
    }

    private void attachTexture(int i) {
        // Attaches the texture to whichever framebuffer is currently bound, so the caller must
        // bind the framebuffer first.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[i], 0);
    }

    public void releaseTextures() {
        // Nulling both arrays makes later calls do nothing, for example onDestroy after a resize
        // has already freed them.
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            GLES20.glDeleteFramebuffers(framebufferIds.length, framebufferIds, 0);
            textureIds = null;
            framebufferIds = null;
        }
    }

    @Override
    public String toString() {
        return "FilterApplied{" +
                '}';
    }
}
