package com.dorvira.cheek.face;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Cardinal spline through an open polyline. The curve passes through every given point; tension
 * 0.5 is a Catmull-Rom curve and 0 gives straight lines.
 */
public class CurveSmoother {
    /** Points drawn for each span between two given points. */
    private static final int SEGMENTS = 4;

    /**
     * Returns the first point, then SEGMENTS points for each of the count - 1 spans, the last of
     * them being the last given point. The end points are repeated as their own neighbours. Five
     * points give 17.
     */
    public static Collection<PointF> smooth(PointF[] pts, int count, float tension) {
        ArrayList<PointF> result = new ArrayList<>();
        result.add(new PointF(pts[0].x, pts[0].y));

        for (int i = 0; i < count - 1; i++) {
            PointF p0 = pts[Math.max(i - 1, 0)];
            PointF p1 = pts[i];
            PointF p2 = pts[i + 1];
            PointF p3 = pts[Math.min(i + 2, count - 1)];

            // Tangents at p1 and p2.
            float t1x = (p2.x - p0.x) * tension;
            float t1y = (p2.y - p0.y) * tension;
            float t2x = (p3.x - p1.x) * tension;
            float t2y = (p3.y - p1.y) * tension;

            for (int s = 1; s <= SEGMENTS; s++) {
                float t = (float) s / SEGMENTS;
                float t2 = t * t;
                float t3 = t2 * t;
                // Hermite basis
                float h1 = 2 * t3 - 3 * t2 + 1;
                float h2 = -2 * t3 + 3 * t2;
                float h3 = t3 - 2 * t2 + t;
                float h4 = t3 - t2;

                result.add(new PointF(
                        h1 * p1.x + h2 * p2.x + h3 * t1x + h4 * t2x,
                        h1 * p1.y + h2 * p2.y + h3 * t1y + h4 * t2y));
            }
        }
        return result;
    }
}
