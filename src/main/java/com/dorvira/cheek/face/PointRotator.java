/*
 * Rotates or flips landmark points in place, in pixel coordinates of a width by height frame. It
 * writes new values into each PointF, so every holder of the same objects sees the change.
 */
package com.dorvira.cheek.face;

import android.graphics.PointF;

import java.util.List;

public class PointRotator {
    public static void flipVertical(List<PointF[]> points, int height) {
        for (PointF[] pvec : points) {
            for (PointF p : pvec) {
                p.y = height - p.y;
            }
        }
    }

    public static void rotate(List<PointF[]> points, int width, int height, int rotation) {
        assert rotation % 90 == 0;

        // A quotient of 0 or 4 leaves the points unchanged and 1 and 2 pick their turns; any other
        // quotient, such as 3 or -1, takes the 270 branch.
        switch (rotation / 90) {
            case 0:
            case 4:
                return;
            case 1:
                rotate90(points, width, height);
                break;
            case 2:
                rotate180(points, width, height);
                break;
            default:
                rotate270(points, width, height);
                break;
        }
    }

    /**
     * (x, y) becomes (height - y, x), so on a 640x480 frame (100, 50) becomes (430, 100).
     */
    public static void rotate90(List<PointF[]> points, int width, int height) {
        for (PointF[] pvec : points) {
            for (PointF p : pvec) {
                float temp = p.x;
                p.x = height - p.y;
                p.y = temp;
            }
        }
    }

    public static void rotate180(List<PointF[]> points, int width, int height) {
        for (PointF[] pvec : points) {
            for (PointF p : pvec) {
                p.x = width - p.x;
                p.y = height - p.y;
            }
        }
    }

    /**
     * (x, y) becomes (y, width - x), so on a 640x480 frame (100, 50) becomes (50, 540).
     */
    public static void rotate270(List<PointF[]> points, int width, int height) {
        for (PointF[] pvec : points) {
            for (PointF p : pvec) {
                float temp = p.x;
                p.x = p.y;
                p.y = width - temp;
            }
        }
    }
}
