package com.dorvira.cheek.face;

import android.graphics.PointF;
import android.util.Size;

import java.util.List;

/**
 * Receives the landmarks found in a frame, one PointF[] per face, with the size of that frame.
 */
public interface FaceEffect {
    void onFacesDetected(List<PointF[]> landmarks, Size frameSize);
}
