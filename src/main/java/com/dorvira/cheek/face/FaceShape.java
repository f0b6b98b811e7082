/*
 * Holds one face's landmarks, converted from pixel positions to -1..1 coordinates, and hands out
 * named groups of them. REGIONS maps each region to an index range, and getRegion copies that
 * slice of the normalized list. Callers can therefore read regions in any order without changing
 * the stored list.
 */
package com.dorvira.cheek.face;

import android.graphics.PointF;
import android.util.ArrayMap;
import android.util.Range;
import android.util.Size;

import java.util.ArrayList;

public class FaceShape {
    public enum FaceRegion {
        FACE,
        LEFT_EYE,
        LEFT_EYE_SUB,
        RIGHT_EYE,
        RIGHT_EYE_SUB,
        LIPS,
        LEFT_PUPILS,
        RIGHT_PUPILS,
    };

    private ArrayList<PointF> points;
    /**
     * FACE spans 106 points, so a shorter landmark list makes getRegion fail with an index error
     * for any range that runs past its end.
     */
    public static ArrayMap<FaceRegion, Range<Integer>> REGIONS = new ArrayMap<>();

    static {
        // Inclusive landmark index ranges for each region
        REGIONS.put(FaceRegion.FACE, new Range<>(0, 105));
        REGIONS.put(FaceRegion.LEFT_EYE, new Range<>(52, 57));
        REGIONS.put(FaceRegion.LEFT_EYE_SUB, new Range<>(72, 73));
        REGIONS.put(FaceRegion.RIGHT_EYE, new Range<>(58, 63));
        REGIONS.put(FaceRegion.RIGHT_EYE_SUB, new Range<>(75, 76));
        REGIONS.put(FaceRegion.LEFT_PUPILS, new Range<>(74, 74));
        REGIONS.put(FaceRegion.RIGHT_PUPILS, new Range<>(77, 77));
        REGIONS.put(FaceRegion.LIPS, new Range<>(84, 103));
    }

    public ArrayList<PointF> getPoints() {
        return points;
    }

    public FaceShape(PointF[] rawPoints, Size size) {
        assert rawPoints.length > 0;
        points = normalize(rawPoints, size.getWidth(), size.getHeight());
    }

    private ArrayList<PointF> normalize(PointF[] rawPoints, int width, int height) {
        ArrayList<PointF> result = new ArrayList<>();

        for (PointF p: rawPoints) {
            result.add(normalize(p, width, height));
        }

        return result;
    }

    /**
     * Maps 0..width to -1..1; on a width of 640, x 480 gives 2*480/640 - 1 = 0.5.
     */
    private PointF normalize(PointF p, int width, int height) {
        return new PointF((2 * p.x) / width - 1.0f,
                (2 * p.y) / height - 1.0f);
    }

    public ArrayList<PointF> getRegion(FaceRegion region) {
        Range<Integer> indices = REGIONS.get(region);
        assert indices != null;

        // subList's end is exclusive, hence the +1. Wrapping it in a new list keeps callers' list
        // changes away from points, though the PointF objects themselves are shared.
        return new ArrayList<>(
                points.subList(indices.getLower(), indices.getUpper() + 1));
    }
}
