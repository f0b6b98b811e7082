/*
 * Takes the Muhly filter through its GL lifecycle: its lookup image loads at 512x512, and the
 * FilterBase returned by setCurrentFilter is initialised and sized to 320x240. It is then drawn
 * twice, once with only an image in FaceLandmarkStore and once with one synthetic face and the
 * second level at 50, and finally destroyed. Apart from the size and initialised asserts, the test
 * passes as long as no step throws. FaceLandmarkStore is read through getInstance, so its faces
 * are cleared at the end for later tests.
 */
package com.dorvira.cheek.filter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Size;

import com.dorvira.camera_common.camera.view.CameraRenderer;
import com.dorvira.camera_common.util.GlUtils;
import com.dorvira.cheek.bitmap.BitmapUtil;
import com.dorvira.cheek.face.FaceLandmarkStore;
import com.dorvira.cheek.filter.FilterManager;
import com.dorvira.cheek.model.Filter;

import java.nio.FloatBuffer;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheekFilterTest {

    /** 106 landmarks spread over a 320x240 frame, none sharing an x. */
    private static PointF[] face() {
        // Points lie on an ellipse centred at (160,120) with radii 70 and 90, so all fit in
        // 320x240. The i*0.01 shift keeps x distinct where cosines repeat: points 1 and 105 share
        // a cosine but differ by 1.04.
        PointF[] points = new PointF[106];
        for (int i = 0; i < points.length; i++) {
            double angle = i * 2 * Math.PI / points.length;
            points[i] = new PointF(160 + 70 * (float) Math.cos(angle) + i * 0.01f, 120 + 90 * (float) Math.sin(angle));
        }
        return points;
    }

    @Test
    public void muhlyInitialisesResizesAndDrawsWithAndWithoutFaces() {
        Filter muhly = FilterManager.getHome().getCurrentFilter();
        Bitmap lut = BitmapUtil.loadAssetBitmap(muhly.getImageLookupPath(), 512, 512);
        assertEquals(512, lut.getWidth());
        assertEquals(512, lut.getHeight());

        FilterBase filter = FilterManager.getHome().setCurrentFilter(muhly);
        FloatBuffer cube = GlUtils.createVertexBuffer(CameraRenderer.GeometryType.CUBE_OES);
        FloatBuffer texture = GlUtils.createVertexBuffer(CameraRenderer.GeometryType.TEXTURE_0);
        filter.ifNeedInit();
        assertTrue(filter.isInitialized());
        filter.onOutputSizeChanged(320, 240);
        filter.setFramebuffer(1);
        filter.setOutputTexture(2);

        // A zeroed buffer of 320*240*4 bytes with no faces set exercises the draw that finds no
        // landmarks.
        FaceLandmarkStore.getInstance().setImage(new byte[320 * 240 * 4], 320, 240);
        filter.onDraw(3, cube, texture);

        // The second draw has one face at the frame's own size and a nonzero second level, so the
        // face-driven path runs.
        FaceLandmarkStore.getInstance().setFaces(Collections.singletonList(face()), new Size(320, 240));
        filter.setSecondLevelPercent(50);
        filter.onDraw(3, cube, texture);
        filter.destroy();
        FaceLandmarkStore.getInstance().setFaces(null, null);
    }
}
