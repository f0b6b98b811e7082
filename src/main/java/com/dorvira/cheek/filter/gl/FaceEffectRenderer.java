/*
 * Draws face makeup onto a camera frame as a GL filter stage. Iris, cheek and lip textures are
 * drawn into quads and meshes built from the landmarks in the shared FaceLandmarkStore, then
 * layered onto the frame through overlay and mask passes. The work happens in six offscreen layer
 * textures and seven stage textures, each attached in turn as the color target of the framebuffer
 * currently bound. onInit sets up the sub-drawers, and onOutputSizeChanged must run before the
 * first draw because it creates those textures and loads the assets. Optional lookup filters can
 * take the place of plain copies at three points of the chain.
 */
package com.dorvira.cheek.filter.gl;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Size;

import com.dorvira.camera_common.camera.render.FilterStage;
import com.dorvira.camera_common.camera.view.CameraRenderer;
import com.dorvira.camera_common.util.GlUtils;
import com.dorvira.cheek.face.FaceLandmarkStore;
import com.dorvira.cheek.face.FaceEffect;
import com.dorvira.cheek.face.FaceMeshBuilder;
import com.dorvira.cheek.face.FaceMeshRenderer;
import com.dorvira.cheek.face.FaceShape;
import com.dorvira.cheek.bitmap.BitmapUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class FaceEffectRenderer extends FilterStage implements FaceEffect {
    private FaceLandmarkStore landmarkStore;
    /**
     * Per-face landmark arrays and the frame size they were measured in; renderFaces reads both
     * again from landmarkStore on each frame.
     */
    private List<PointF[]> faceLandmarks;
    private Size frameSize;

    private FaceMeshRenderer meshRenderer;

    private StrengthFilter irisFilter;
    private StrengthFilter cheekFilter;
    private StrengthFilter lipFilter;
    private BlendDrawer blendDrawer;
    private MaskDrawer maskDrawer;
    private OverlayDrawer overlayDrawer;
    private GPUImageFilter baseDrawer;
    /**
     * Optional lookup filters; when one is null, baseDrawer makes a plain copy for that pass.
     * firstFilter styles the final result, secondFilter the base under the eye layer, and
     * thirdFilter the base under the cheek and lip layer.
     */
    private GPUImageLookupFilter firstFilter, secondFilter, thirdFilter;

    /**
     * Render targets sized to the output: frameTextures holds six effect layers (indices 0 to 5)
     * and outputTextures seven composite stages (0 to 6). Both are null before onOutputSizeChanged
     * and after releaseFrameTextures.
     */
    private int[] frameTextures, outputTextures;
    /**
     * Vertex buffer used for the full-frame passes of this stage instead of the one passed to
     * onDraw.
     */
    private FloatBuffer cubeBuffer;
    /**
     * Texture coordinates trimmed by buildCropCoords; null means they are rebuilt on the next
     * frame that has faces.
     */
    private FloatBuffer cropCoords;

    private int cheekTexture, irisTexture, lipTexture;

    /**
     * This setter and the two below only store the filter. This stage never calls ifNeedInit or
     * onOutputSizeChanged on the lookup filters, so the caller must prepare them.
     */
    public void setFirstFilter(GPUImageLookupFilter firstFilter) {
        this.firstFilter = firstFilter;
    }

    public void setSecondFilter(GPUImageLookupFilter secondFilter) {
        this.secondFilter = secondFilter;
    }

    public void setThirdFilter(GPUImageLookupFilter thirdFilter) {
        this.thirdFilter = thirdFilter;
    }

    /**
     * The strengths are the starting multipliers for the iris, cheek and lip passes; the drawers
     * get their GL programs only in onInit.
     */
    public FaceEffectRenderer(float irisStrength, float cheekStrength, float lipStrength) {
        cubeBuffer = GlUtils.createVertexBuffer(CameraRenderer.GeometryType.CUBE_OES);
        overlayDrawer = new OverlayDrawer();
        baseDrawer = new GPUImageFilter();

        irisFilter = new StrengthFilter(irisStrength);
        cheekFilter = new StrengthFilter(cheekStrength);
        lipFilter = new StrengthFilter(lipStrength);

        blendDrawer = new BlendDrawer();
        maskDrawer = new MaskDrawer();
        meshRenderer = new FaceMeshRenderer();

        landmarkStore = FaceLandmarkStore.getInstance();
        faceLandmarks = landmarkStore.getFaceLandmarks();
        frameSize = landmarkStore.getFrameSize();

        // NO_TEXTURE marks an asset texture as not loaded. releaseAssetTextures and
        // StrengthFilter.onDraw both test for it.
        cheekTexture = OpenGlUtils.NO_TEXTURE;
        irisTexture = OpenGlUtils.NO_TEXTURE;
        lipTexture = OpenGlUtils.NO_TEXTURE;
    }

    /**
     * ifNeedInit skips a drawer that is already initialized. The lookup filters from the setters
     * are not included here.
     */
    @Override
    public void onInit() {
        super.onInit();
        overlayDrawer.ifNeedInit();
        baseDrawer.ifNeedInit();
        irisFilter.ifNeedInit();
        cheekFilter.ifNeedInit();
        lipFilter.ifNeedInit();
        blendDrawer.ifNeedInit();
        maskDrawer.ifNeedInit();
        meshRenderer.init();
    }

    /**
     * Frees asset and render textures before destroying the drawers. Both release methods null
     * their handles, so a second call does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseAssetTextures();
        releaseFrameTextures();
        overlayDrawer.destroy();
        baseDrawer.destroy();
        irisFilter.destroy();
        cheekFilter.destroy();
        lipFilter.destroy();
        blendDrawer.destroy();
        maskDrawer.destroy();
        meshRenderer.release();
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Queued tasks, including those from onFacesDetected and setFilterStrength, run before any
        // pass is drawn.
        runPendingOnDrawTasks();

        if (isInitialized()) {
            // The field cubeBuffer is passed here, not the parameter. When faces were drawn,
            // outputTextures[5], the frame with all face layers masked in, replaces the camera
            // texture as input for the last two passes.
            if (renderFaces(textureId, this.cubeBuffer, textureBuffer)) {
                textureId = outputTextures[5];
            }

            // Stage 6 holds the result of the first lookup filter, or a plain copy when none is
            // set.
            bindOutputTexture(6);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (firstFilter != null) {
                firstFilter.onDraw(textureId, this.cubeBuffer, textureBuffer);
            } else {
                baseDrawer.onDraw(textureId, this.cubeBuffer, textureBuffer);
            }

            // Points the bound framebuffer at the texture from getOutputTexture, so the final copy
            // goes there instead of into stage 6.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                    getOutputTexture(), 0);

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // This copy uses the cubeBuffer parameter, while the earlier passes use the field.
            baseDrawer.onDraw(outputTextures[6], cubeBuffer, textureBuffer);
        }
    }

    // Draws the face passes into the offscreen textures; returns true when at least one face was rendered.
    public boolean renderFaces(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Both fields are reloaded from landmarkStore on every frame. This overwrites anything
        // onFacesDetected queued for this draw.
        faceLandmarks = landmarkStore.getFaceLandmarks();
        frameSize = landmarkStore.getFrameSize();
        boolean ret = false;

        // Only the first entry is checked for null. With no faces nothing is drawn, false is
        // returned, and onDraw keeps the camera texture.
        if (faceLandmarks != null && !faceLandmarks.isEmpty() && faceLandmarks.get(0) != null) {
            ret = true;

            // Layer 0 gets the iris texture stretched over each eye rectangle, two quads per face.
            bindFrameTexture(0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            for (int i = 0; i < faceLandmarks.size(); i++) {
                FaceShape faceShape = new FaceShape(faceLandmarks.get(i), frameSize);
                FaceMeshBuilder faceMesh = new FaceMeshBuilder(faceShape, frameSize);
                leftEyeRect = faceMesh.leftEyeRect();
                rightEyeRect = faceMesh.rightEyeRect();

                // The eye-rect fields are shared by all faces, so each face's quads are uploaded
                // just before its two draws.
                updateEyeRectBuffers();
                irisFilter.onDraw(irisTexture, leftEyeRectBuffer, textureBuffer);
                irisFilter.onDraw(irisTexture, rightEyeRectBuffer, textureBuffer);
            }

            // Layer 1 gets the eye contour meshes drawn by meshRenderer for every face.
            bindFrameTexture(1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            for (int i = 0; i < faceLandmarks.size(); i++) {
                FaceShape faceShape = new FaceShape(faceLandmarks.get(i), frameSize);
                FaceMeshBuilder faceMesh = new FaceMeshBuilder(faceShape, frameSize);

                float[] vCoords1 = faceMesh.leftEyeContour();
                // Contours hold three floats per vertex, and the index helper is given the vertex
                // count minus two; 18 floats give 6 vertices and an argument of 4.
                short[] drawOrder1 = FaceMeshBuilder.sequentialIndices((short) (vCoords1.length / 3 - 2));
                float[] vCoords2 = faceMesh.rightEyeContour();
                short[] drawOrder2 = FaceMeshBuilder.sequentialIndices((short) (vCoords2.length / 3 - 2));

                meshRenderer.draw(vCoords1, drawOrder1, 1.0f);
                meshRenderer.draw(vCoords2, drawOrder2, 1.0f);
            }

            // Layer 2 blends the iris layer (0) with the eye-contour layer (1), which is passed as
            // the second texture.
            bindFrameTexture(2);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            blendDrawer.secondTextureId = frameTextures[1];
            blendDrawer.onDraw(frameTextures[0], cubeBuffer, textureBuffer);

            // Layer 3 gets the cheek quads plus the mouth and chin shapes, all from the same face.
            bindFrameTexture(3);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            for (int i = 0; i < faceLandmarks.size(); i++) {
                FaceShape faceShape = new FaceShape(faceLandmarks.get(i), frameSize);
                FaceMeshBuilder faceMesh = new FaceMeshBuilder(faceShape, frameSize);

                leftFaceGuide = faceMesh.leftFaceGuide();
                rightFaceGuide = faceMesh.rightFaceGuide();
                updateFaceGuideBuffers();
                cheekFilter.onDraw(cheekTexture, leftFaceGuideBuffer, textureBuffer);
                cheekFilter.onDraw(cheekTexture, rightFaceGuideBuffer, textureBuffer);

                mouthPoints = faceMesh.mouthPoints();
                // Mouth and chin use fixed template texture coordinates, while cheeks and eyes
                // reuse the frame's textureBuffer.
                mouthCoords = FaceMeshBuilder.MOUTH_TEMPLATE;
                chinPoints = faceMesh.chinPoints();
                chinCoords = FaceMeshBuilder.CHIN_TEMPLATE;
                updateLipBuffers();
                lipFilter.onDraw(lipTexture, mouthBuffer, mouthCoordBuffer);
                lipFilter.onDraw(lipTexture, chinBuffer, chinCoordBuffer);
            }

            // Built once per output size, from the frame size read at that moment;
            // onOutputSizeChanged clears it.
            if (cropCoords == null) {
                buildCropCoords(textureBuffer);
            }

            // Layers 4 and 5 copy layers 2 and 3 again through cropCoords, so each shows only the
            // central region chosen by buildCropCoords.
            bindFrameTexture(4);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            baseDrawer.onDraw(frameTextures[2], cubeBuffer, cropCoords);

            bindFrameTexture(5);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            baseDrawer.onDraw(frameTextures[3], cubeBuffer, cropCoords);

            // Stage 0 is the camera frame, passed through secondFilter when one is set.
            bindOutputTexture(0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (secondFilter != null) {
                secondFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            } else {
                baseDrawer.onDraw(textureId, cubeBuffer, textureBuffer);
            }

            bindOutputTexture(1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // secondTextureId is a shared field, so it is set just before each draw that reads it.
            // Stage 1 lays the cropped eye layer over stage 0.
            overlayDrawer.secondTextureId = frameTextures[4];
            overlayDrawer.onDraw(outputTextures[0], cubeBuffer, textureBuffer);

            // Stage 2 is the camera frame through thirdFilter, and stage 3 lays the cropped cheek
            // and lip layer over it.
            bindOutputTexture(2);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (thirdFilter != null) {
                thirdFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            } else {
                baseDrawer.onDraw(textureId, cubeBuffer, textureBuffer);
            }

            bindOutputTexture(3);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            overlayDrawer.secondTextureId = frameTextures[5];
            overlayDrawer.onDraw(outputTextures[2], cubeBuffer, textureBuffer);

            bindOutputTexture(4);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Stage 4 masks the camera frame with stage 3, and stage 5 masks stage 4 with stage 1.
            // Stage 5 is the texture onDraw uses.
            maskDrawer.secondTextureId = outputTextures[3];
            maskDrawer.onDraw(textureId, cubeBuffer, textureBuffer);

            bindOutputTexture(5);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            maskDrawer.secondTextureId = outputTextures[1];
            maskDrawer.onDraw(outputTextures[4], cubeBuffer, textureBuffer);
        }

        return ret;
    }

    /**
     * Runs on every size change: it reloads the assets, recreates all render targets at the new
     * size, and passes the size to every drawer.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        // Old asset textures are freed first so that reloading them doesn't leave the earlier
        // handles behind.
        releaseAssetTextures();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Passing NO_TEXTURE makes the loader create a new texture name for each bitmap.
        cheekTexture = OpenGlUtils.loadTexture(BitmapUtil.loadAssetBitmapScaled("cheek.png"), OpenGlUtils.NO_TEXTURE, true);
        irisTexture = OpenGlUtils.loadTexture(BitmapUtil.loadAssetBitmapScaled("iris.png"), OpenGlUtils.NO_TEXTURE, true);
        lipTexture = OpenGlUtils.loadTexture(BitmapUtil.loadAssetBitmapScaled("lip.png"), OpenGlUtils.NO_TEXTURE, true);
        // Unbinds unit 0 so the last asset texture is not left bound for later passes.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        releaseFrameTextures();
        // Six layers and seven stages at full output size; the counts match the highest indices
        // used, 5 and 6.
        frameTextures = GlUtils.createTextures(width, height, 6);
        outputTextures = GlUtils.createTextures(width, height, 7);

        overlayDrawer.onOutputSizeChanged(width, height);
        baseDrawer.onOutputSizeChanged(width, height);
        irisFilter.onOutputSizeChanged(width, height);
        cheekFilter.onOutputSizeChanged(width, height);
        lipFilter.onOutputSizeChanged(width, height);
        blendDrawer.onOutputSizeChanged(width, height);
        maskDrawer.onOutputSizeChanged(width, height);

        // Makes the next face frame rebuild cropCoords for the new output size.
        cropCoords = null;
    }

    public void releaseFrameTextures() {
        if (frameTextures != null) {
            GLES20.glDeleteTextures(frameTextures.length, frameTextures, 0);
            frameTextures = null;
        }
        if (outputTextures != null) {
            GLES20.glDeleteTextures(outputTextures.length, outputTextures, 0);
            outputTextures = null;
        }
    }

    public void releaseAssetTextures() {
        if (cheekTexture != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{cheekTexture}, 0);
            cheekTexture = OpenGlUtils.NO_TEXTURE;
        }
        if (irisTexture != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{irisTexture}, 0);
            irisTexture = OpenGlUtils.NO_TEXTURE;
        }
        if (lipTexture != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{lipTexture}, 0);
            lipTexture = OpenGlUtils.NO_TEXTURE;
        }
    }

    /**
     * Attaches the texture as color attachment 0 of the bound framebuffer, so the next draws
     * render into it. The arrays must already exist, which onOutputSizeChanged ensures.
     */
    private void bindOutputTexture(int index) {
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                outputTextures[index], 0);
    }

    private void bindFrameTexture(int index) {
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                frameTextures[index], 0);
    }

    /**
     * Scales the frame to cover the output, using the larger of the two ratios, and turns the
     * overflow into an equal inset on each side. For example, output 1080x1920 and frame 480x640
     * give fill 3.0 and a scaled size of 1440x1920. That makes ratioX 0.75, cropX 0.125 and cropY
     * 0, so x coordinates become 0.125 and 0.875.
     */
    private void buildCropCoords(FloatBuffer textureBuffer) {
        final float outputWidth = getOutputWidth();
        final float outputHeight = getOutputHeight();
        final float frameWidth = frameSize.getWidth();
        final float frameHeight = frameSize.getHeight();

        float fill = Math.max(outputWidth / frameWidth, outputHeight / frameHeight);
        int pointX = Math.round(frameWidth * fill);
        int pointY = Math.round(frameHeight * fill);
        float ratioX = 1.0f / (pointX / outputWidth);
        float ratioY = 1.0f / (pointY / outputHeight);
        float cropX = (1.0f - ratioX) / 2.0f;
        float cropY = (1.0f - ratioY) / 2.0f;

        // The absolute get reads the first four corners whatever the buffer's position is.
        float[] coords = new float[]{
                cropCoord(textureBuffer.get(0), cropX),
                cropCoord(textureBuffer.get(1), cropY),
                cropCoord(textureBuffer.get(2), cropX),
                cropCoord(textureBuffer.get(3), cropY),
                cropCoord(textureBuffer.get(4), cropX),
                cropCoord(textureBuffer.get(5), cropY),
                cropCoord(textureBuffer.get(6), cropX),
                cropCoord(textureBuffer.get(7), cropY)
        };

        // Direct, native-order buffers like this one are what GLES20 needs for client-side vertex
        // data.
        cropCoords = ByteBuffer.allocateDirect(coords.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cropCoords.put(coords).position(0);
    }

    // region Face Mesh Buffers
    private float[] leftFaceGuide;
    private float[] rightFaceGuide;
    private float[] leftEyeRect;
    private float[] rightEyeRect;
    private float[] mouthPoints;
    private float[] chinPoints;
    private float[] mouthCoords;
    private float[] chinCoords;

    private FloatBuffer leftFaceGuideBuffer;
    private FloatBuffer rightFaceGuideBuffer;
    private FloatBuffer leftEyeRectBuffer;
    private FloatBuffer rightEyeRectBuffer;
    private FloatBuffer mouthBuffer;
    private FloatBuffer chinBuffer;
    private FloatBuffer mouthCoordBuffer;
    private FloatBuffer chinCoordBuffer;

    /**
     * Each guide holds four x,y points. The upload puts points 2 and 3 ahead of points 0 and 1,
     * which changes the strip's vertex order against the unchanged textureBuffer. Only the first
     * eight floats are read.
     */
    private void updateFaceGuideBuffers() {
        float[] leftGuide = new float[]{
                leftFaceGuide[4],
                leftFaceGuide[5],
                leftFaceGuide[6],
                leftFaceGuide[7],
                leftFaceGuide[0],
                leftFaceGuide[1],
                leftFaceGuide[2],
                leftFaceGuide[3]
        };
        float[] rightGuide = new float[]{
                rightFaceGuide[4],
                rightFaceGuide[5],
                rightFaceGuide[6],
                rightFaceGuide[7],
                rightFaceGuide[0],
                rightFaceGuide[1],
                rightFaceGuide[2],
                rightFaceGuide[3]
        };

        leftFaceGuideBuffer = ByteBuffer.allocateDirect(leftGuide.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftFaceGuideBuffer.put(leftGuide).position(0);
        rightFaceGuideBuffer = ByteBuffer.allocateDirect(rightGuide.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightFaceGuideBuffer.put(rightGuide).position(0);
    }

    /**
     * New buffers are allocated for every face on every frame, and the previous ones are dropped.
     */
    private void updateEyeRectBuffers() {
        leftEyeRectBuffer = ByteBuffer.allocateDirect(leftEyeRect.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftEyeRectBuffer.put(leftEyeRect).position(0);
        rightEyeRectBuffer = ByteBuffer.allocateDirect(rightEyeRect.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightEyeRectBuffer.put(rightEyeRect).position(0);
    }

    /**
     * The draw count comes from the point buffers, so each template must hold at least as many x,y
     * pairs as its point array.
     */
    private void updateLipBuffers() {
        mouthBuffer = ByteBuffer.allocateDirect(mouthPoints.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mouthBuffer.put(mouthPoints).position(0);
        chinBuffer = ByteBuffer.allocateDirect(chinPoints.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        chinBuffer.put(chinPoints).position(0);

        mouthCoordBuffer = ByteBuffer.allocateDirect(mouthCoords.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mouthCoordBuffer.put(mouthCoords).position(0);
        chinCoordBuffer = ByteBuffer.allocateDirect(chinCoords.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        chinCoordBuffer.put(chinCoords).position(0);
    }

    // Maps a 0/1 texture coordinate onto the cropped range.
    private float cropCoord(float value, float crop) {
        // Any value other than exactly 0 maps to the far edge: with crop 0.125, 0 gives 0.125 and
        // 1 gives 0.875.
        return (value == 0.0f ? crop : 1.0f - crop);
    }
    // endregion

    @Override
    public void onFacesDetected(final List<PointF[]> landmarks, final Size frameSize) {
        // Runs on the GL thread at the next runPendingOnDrawTasks.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                faceLandmarks = landmarks;
                FaceEffectRenderer.this.frameSize = frameSize;
            }
        });
    }

    /**
     * Changes only firstFilter's intensity; if firstFilter is null when the task runs, the value
     * is dropped.
     */
    public void setFilterStrength(final float strength) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (firstFilter != null) {
                    firstFilter.setIntensity(strength);
                }
            }
        });
    }

    /**
     * These three setters pass the value to the matching StrengthFilter, and the shader sees it at
     * that filter's next draw.
     */
    public void setIrisStrength(final float strength) {
        irisFilter.setStrength(strength);
    }

    public void setCheekStrength(final float strength) {
        cheekFilter.setStrength(strength);
    }

    public void setLipStrength(final float strength) {
        lipFilter.setStrength(strength);
    }
}
