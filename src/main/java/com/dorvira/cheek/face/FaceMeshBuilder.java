/*
 * Builds flat vertex arrays for drawing face regions from a FaceShape whose landmarks are already
 * in -1..1 coordinates. Eye squares, eye contours, mouth and chin outlines and two face guides are
 * each computed on demand from fixed landmark indices, using the line helpers lineThrough,
 * intersect and extend. Size rescales coordinates to pixel proportions wherever distances are
 * measured. The static templates give fixed 0..1 layouts whose point counts match the mouth and
 * chin outlines, and toFloatArray and sequentialIndices turn point lists into the xyz and index
 * arrays a triangle fan needs.
 */
package com.dorvira.cheek.face;

import android.graphics.PointF;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;

public class FaceMeshBuilder {
    /**
     * Twenty x,y pairs with values from 0 to 1; the trailing comments number the points, so point
     * n sits at indices 2n and 2n+1.
     */
    private static float[] TEMPLATE = {
                    0.013793103f,   0.48979592f, // 0
                    0.15862069f,    0.24489796f, // 1

                    0.31034482f,    0.0f, // 2
                    0.49655172f,    0.0f, // 3
                    0.6827586f,     0.0f, // 4

                    0.8344827f,     0.24489796f, // 5
                    0.97931033f,    0.48979592f, // 6
                    0.8344827f,     0.7346939f, // 7
                    0.6827586f,     0.97959185f, // 8
                    0.49655172f,    0.97959185f, // 9
                    0.31034482f,    0.97959185f, // 10
                    0.15862069f,    0.7346939f, // 11

                    0.1724138f,     0.48979592f, // 12
                    0.33793104f,    0.48979592f, // 13
                    0.49655172f,    0.48979592f, // 14

                    0.6551724f,     0.48979592f, // 15
                    0.8206897f,     0.48979592f, // 16

                    0.7034483f,     0.48979592f, // 17
                    0.49655172f,    0.48979592f, // 18
                    0.28965518f,    0.48979592f};   // 19

    /**
     * Twelve points that alternate template points 0 to 6 with points 12 to 16, the same count
     * that mouthPoints returns. It reads TEMPLATE during static initialization, so TEMPLATE must
     * stay declared above it or it would still be null here.
     */
    public static float[] MOUTH_TEMPLATE = {
            TEMPLATE[0],   TEMPLATE[1],    TEMPLATE[24],  TEMPLATE[25],    TEMPLATE[2],    TEMPLATE[3],
            TEMPLATE[26],  TEMPLATE[27],   TEMPLATE[4],   TEMPLATE[5],    TEMPLATE[28],   TEMPLATE[29],
            TEMPLATE[6],   TEMPLATE[7],    TEMPLATE[30],  TEMPLATE[31],    TEMPLATE[8],   TEMPLATE[9],
            TEMPLATE[32],  TEMPLATE[33],   TEMPLATE[10],   TEMPLATE[11],   TEMPLATE[12],  TEMPLATE[13]
    };

    /**
     * Eleven points, with template point 19 used twice, at positions 1 and 4; chinPoints returns
     * the same count and repeats extended[4] at those same positions.
     */
    public static float[] CHIN_TEMPLATE = {
            TEMPLATE[0],   TEMPLATE[1],     TEMPLATE[38],  TEMPLATE[39],    TEMPLATE[22],   TEMPLATE[23],
            TEMPLATE[20],  TEMPLATE[21],    TEMPLATE[38],  TEMPLATE[39],    TEMPLATE[18],   TEMPLATE[19],
            TEMPLATE[36],  TEMPLATE[37],    TEMPLATE[16],  TEMPLATE[17],    TEMPLATE[34],   TEMPLATE[35],
            TEMPLATE[14],  TEMPLATE[15],    TEMPLATE[12],  TEMPLATE[13]
    };

    private FaceShape shape = null;
    private final Size size;

    /**
     * A line in slope-intercept form, y = slope * x + intercept; a vertical line has no finite
     * slope in this form.
     */
    public class LineEquation {
        public float slope;
        public float intercept;

        public LineEquation(float slope, float intercept) {
            this.slope = slope;
            this.intercept = intercept;
        }
    }

    public FaceMeshBuilder(FaceShape shape, Size size) {
        this.shape = shape;
        this.size = size;
    }

    public float[] leftEyeRect() {
        return eyeRect(true);
    }

    public float[] rightEyeRect() {
        return eyeRect(false);
    }

    /**
     * Returns four corners, as x,y pairs, of a square centred on the pupil, with offsets ordered
     * (-,-), (+,-), (-,+), (+,+). Half the side is the pixel-scaled distance between eye points 0
     * and 3 divided by 4.5, so the square keeps equal sides in pixels on a non-square size. For
     * example, an eye length of 90 gives a half side of 20, which is 0.02 in x on a width of 1000.
     */
    public float[] eyeRect(boolean left) {
        PointF pupil = shape.getRegion(left ? FaceShape.FaceRegion.LEFT_PUPILS :
                FaceShape.FaceRegion.RIGHT_PUPILS).get(0);

        ArrayList<PointF> eye = shape.getRegion(left ? FaceShape.FaceRegion.LEFT_EYE :
                    FaceShape.FaceRegion.RIGHT_EYE);

        float length = (float) Math.sqrt(
                ((eye.get(0).x - eye.get(3).x) * size.getWidth()) *
                        ((eye.get(0).x - eye.get(3).x) * size.getWidth()) +
                ((eye.get(0).y - eye.get(3).y) * size.getHeight()) *
                        ((eye.get(0).y - eye.get(3).y) * size.getHeight())) / 4.5f;

        return new float[] {
                (pupil.x * size.getWidth()  - length) / size.getWidth(),
                (pupil.y * size.getHeight() - length) / size.getHeight(),

                (pupil.x * size.getWidth()  + length) / size.getWidth(),
                (pupil.y * size.getHeight() - length) / size.getHeight(),

                (pupil.x * size.getWidth()  - length) / size.getWidth(),
                (pupil.y * size.getHeight() + length) / size.getHeight(),

                (pupil.x * size.getWidth()  + length) / size.getWidth(),
                (pupil.y * size.getHeight() + length) / size.getHeight()};
    }

    public float[] leftEyeContour() {
        return eyeContour(true);
    }

    public float[] rightEyeContour() {
        return eyeContour(false);
    }

    /**
     * Returns a closed eye outline as xyz triples: a centre point first, followed by two smoothed
     * arcs that together go round the eye.
     */
    public float[] eyeContour(boolean left) {
        ArrayList<PointF> main = shape.getRegion(
                left ? FaceShape.FaceRegion.LEFT_EYE : FaceShape.FaceRegion.RIGHT_EYE);
        // The two sub points are slotted into the ring at positions 2 and 6, between main points 1
        // and 2 and between main points 4 and 5.
        ArrayList<PointF> sub = shape.getRegion(
                left ? FaceShape.FaceRegion.LEFT_EYE_SUB : FaceShape.FaceRegion.RIGHT_EYE_SUB);

        // Reorder
        PointF[] combined = {
                main.get(0), main.get(1), sub.get(0),
                main.get(2), main.get(3), main.get(4),
                sub.get(1), main.get(5)};

        ArrayList<PointF> pupil = shape.getRegion(
                left ? FaceShape.FaceRegion.LEFT_PUPILS : FaceShape.FaceRegion.RIGHT_PUPILS);

        // The centre is where the chord from ring point 0 to 4 crosses the chord from 2 to 6; it
        // is only used when the pupil lies outside -1..1.
        PointF center = intersect(
                lineThrough(combined[0], combined[4]),
                lineThrough(combined[2], combined[6]));

        PointF[] arc1 = Arrays.copyOfRange(combined, 0, 5);
        // The arcs share endpoints 0 and 4, and the second wraps back to point 0, so together they
        // close the ring.
        PointF[] arc2 = {combined[4], combined[5], combined[6], combined[7], combined[0]};

        // Concatenate above results
        ArrayList<PointF> contour = new ArrayList<>();

        // Got to get the center point right
        if (pupil.get(0).x > 1.0f || pupil.get(0).x < -1.0f ||
                pupil.get(0).y > 1.0f || pupil.get(0).y < -1.0f) {
            // A pupil outside -1..1 lies off the frame, so the chord crossing is used instead.
            contour.add(center);
        } else {
            contour.add(pupil.get(0));
        }

        // Each arc is passed to CurveSmoother with its point count and 0.5.
        contour.addAll(CurveSmoother.smooth(arc1, arc1.length, 0.5f));
        contour.addAll(CurveSmoother.smooth(arc2, arc2.length, 0.5f));

        return toFloatArray(contour);
    }

    /**
     * Returns twelve x,y pairs outlining the mouth, from corner extended[0] to corner extended[1].
     * Corners 84 and 90 are pulled 5% toward each other, and 86 to 88 are pushed 20% away from 98.
     * Points 96 and 100 are pushed 20% away from 85 and 89. Points 97 to 99 are pushed 10% away
     * from 87, unless the mouth is narrow, in which case they are used as detected.
     */
    public float[] mouthPoints() {
        ArrayList<PointF> keypoints = shape.getPoints();
        boolean narrow = isMouthNarrow();

        PointF[] extended = {
                extend(keypoints.get(84), keypoints.get(90), 0.95f),    // 0
                extend(keypoints.get(90), keypoints.get(84), 0.95f),    // 1

                extend(keypoints.get(86), keypoints.get(98), 1.2f),    // 2
                extend(keypoints.get(87), keypoints.get(98), 1.2f),    // 3
                extend(keypoints.get(88), keypoints.get(98), 1.2f),    // 4

                narrow ? keypoints.get(97) :
                    extend(keypoints.get(97), keypoints.get(87), 1.1f),    // 5
                narrow ? keypoints.get(98) :
                    extend(keypoints.get(98), keypoints.get(87), 1.1f),    // 6
                narrow ? keypoints.get(99) :
                    extend(keypoints.get(99), keypoints.get(87), 1.1f),    // 7

                extend(keypoints.get(96), keypoints.get(85), 1.2f), // 8
                extend(keypoints.get(100), keypoints.get(89), 1.2f)    // 9
        };

        // Landmarks 85 and 89 pass through unmoved; the 97-99 and 86-88 sets alternate between
        // them.
        return new float[] {
                extended[0].x, extended[0].y,
                extended[8].x, extended[8].y,

                keypoints.get(85).x, keypoints.get(85).y,

                extended[5].x, extended[5].y,
                extended[2].x, extended[2].y,

                extended[6].x, extended[6].y,
                extended[3].x, extended[3].y,
                extended[7].x, extended[7].y,
                extended[4].x, extended[4].y,
                extended[9].x, extended[9].y,

                keypoints.get(89).x, keypoints.get(89).y,

                extended[1].x, extended[1].y};

    }

    /**
     * Returns eleven x,y pairs: the two corners pulled 10% inward, landmarks 91 to 95 as detected,
     * and three points built from 101 to 103 pushed 10% away from 93. When the mouth is narrow,
     * those three are plain 99, 98 and 97 instead.
     */
    public float[] chinPoints() {
        ArrayList<PointF> keypoints = shape.getPoints();
        boolean narrow = isMouthNarrow();

        PointF[] extended = {
                extend(keypoints.get(84), keypoints.get(90), 0.9f),     // 0
                extend(keypoints.get(90), keypoints.get(84), 0.9f),     // 1

                narrow ? keypoints.get(99) :
                        extend(keypoints.get(101), keypoints.get(93), 1.1f), // 2
                narrow ? keypoints.get(98) :
                        extend(keypoints.get(102), keypoints.get(93), 1.1f), // 3
                narrow ? keypoints.get(97) :
                        extend(keypoints.get(103), keypoints.get(93), 1.1f), // 4
        };

        return new float[] {
                extended[0].x, extended[0].y,

                extended[4].x, extended[4].y,
                keypoints.get(95).x, keypoints.get(95).y,
                keypoints.get(94).x, keypoints.get(94).y,
                extended[4].x, extended[4].y,
                keypoints.get(93).x, keypoints.get(93).y,
                extended[3].x, extended[3].y,
                keypoints.get(92).x, keypoints.get(92).y,
                extended[2].x, extended[2].y,
                keypoints.get(91).x, keypoints.get(91).y,

                extended[1].x, extended[1].y
        };
    }

    /**
     * Compares the pixel-scaled gap between landmarks 98 and 102 with the gap between corners 84
     * and 90; the mouth counts as narrow when the ratio is under a tenth, so 5 against 60 gives
     * 0.083 and counts as narrow. A zero corner gap gives an infinite or NaN ratio, which counts
     * as not narrow.
     */
    public boolean isMouthNarrow() {
        ArrayList<PointF> keypoints = shape.getPoints();

        float dist1 = (float) Math.sqrt(
                ((keypoints.get(98).x - keypoints.get(102).x) * size.getWidth()) *
                        ((keypoints.get(98).x - keypoints.get(102).x) * size.getWidth()) +
                ((keypoints.get(98).y - keypoints.get(102).y) * size.getHeight()) *
                        ((keypoints.get(98).y - keypoints.get(102).y) * size.getHeight()));
        float dist2 = (float) Math.sqrt(
                ((keypoints.get(84).x - keypoints.get(90).x) * size.getWidth()) *
                        ((keypoints.get(84).x - keypoints.get(90).x) * size.getWidth()) +
                ((keypoints.get(84).y - keypoints.get(90).y) * size.getHeight()) *
                        ((keypoints.get(84).y - keypoints.get(90).y) * size.getHeight()));

        return ((dist1 / dist2 < 0.1f));
    }

    /**
     * Returns four x,y pairs forming a parallelogram: eleft, the midpoint of landmarks 55 and 58,
     * eright2, and eright. eleft pushes the midpoint past the foot of landmark 52 on the 55-58
     * line, by 1.5 times that offset. eright goes 1.35 times the distance toward landmark 49, and
     * eright2 is eright shifted by the same offset as eleft.
     */
    public float[] leftFaceGuide() {
        ArrayList<PointF> keypoints = shape.getPoints();
        LineEquation reference = lineThrough(keypoints.get(55), keypoints.get(58));
        PointF referenceMiddle = new PointF();
        referenceMiddle.x = keypoints.get(55).x + (keypoints.get(58).x - keypoints.get(55).x) / 2;
        referenceMiddle.y = keypoints.get(55).y + (keypoints.get(58).y - keypoints.get(55).y) / 2;
        // Perpendicular through landmark 52, with slope -1/m and intercept y52 + x52/m.
        LineEquation perpendicular = new LineEquation(
                -1.0f / reference.slope,
                keypoints.get(52).y + (-1.0f * -1.0f / reference.slope * keypoints.get(52).x));
        PointF intersect = new PointF();
        // The foot of the perpendicular, found by setting the two line equations equal and solving
        // for x.
        intersect.x = (reference.intercept - perpendicular.intercept) /
                (perpendicular.slope - reference.slope);
        intersect.y = reference.slope * intersect.x + reference.intercept;

        PointF eleft = new PointF();
        eleft.x = referenceMiddle.x - (referenceMiddle.x - intersect.x) * 1.5f;
        eleft.y = referenceMiddle.y - (referenceMiddle.y - intersect.y) * 1.5f;

        PointF eright = new PointF();
        eright.x = referenceMiddle.x + (keypoints.get(49).x - referenceMiddle.x) * 1.35f;
        eright.y = referenceMiddle.y + (keypoints.get(49).y - referenceMiddle.y) * 1.35f;

        PointF eright2 = new PointF();
        eright2.x = eright.x - (referenceMiddle.x - eleft.x);
        eright2.y = eright.y - (referenceMiddle.y - eleft.y);

        return new float[] {eleft.x, eleft.y, referenceMiddle.x, referenceMiddle.y,
                eright2.x, eright2.y, eright.x, eright.y};
    }

    /**
     * Same construction as leftFaceGuide, except that the perpendicular runs through landmark 61.
     */
    public float[] rightFaceGuide() {
        ArrayList<PointF> keypoints = shape.getPoints();
        LineEquation reference = lineThrough(keypoints.get(55), keypoints.get(58));
        PointF referenceMiddle = new PointF();
        referenceMiddle.x = keypoints.get(55).x + (keypoints.get(58).x - keypoints.get(55).x) / 2;
        referenceMiddle.y = keypoints.get(55).y + (keypoints.get(58).y - keypoints.get(55).y) / 2;

        LineEquation perpendicular = new LineEquation(
                -1.0f / reference.slope,
                keypoints.get(61).y + (-1.0f * -1.0f / reference.slope * keypoints.get(61).x));
        PointF intersect = new PointF();
        intersect.x = (reference.intercept - perpendicular.intercept) /
                (perpendicular.slope - reference.slope);
        intersect.y = reference.slope * intersect.x + reference.intercept;

        PointF eleft = new PointF();
        eleft.x = referenceMiddle.x - (referenceMiddle.x - intersect.x) * 1.5f;
        eleft.y = referenceMiddle.y - (referenceMiddle.y - intersect.y) * 1.5f;

        PointF eright = new PointF();
        eright.x = referenceMiddle.x + (keypoints.get(49).x - referenceMiddle.x) * 1.35f;
        eright.y = referenceMiddle.y + (keypoints.get(49).y - referenceMiddle.y) * 1.35f;

        PointF eright2 = new PointF();
        eright2.x = eright.x - (referenceMiddle.x - eleft.x);
        eright2.y = eright.y - (referenceMiddle.y - eleft.y);

        return new float[] {eleft.x, eleft.y, referenceMiddle.x, referenceMiddle.y,
                eright2.x, eright2.y, eright.x, eright.y};
    }

    /**
     * Packs points as x, y, 0 triples, the three-float layout FaceMeshRenderer reads; two points
     * give six floats.
     */
    public static float[] toFloatArray(ArrayList<PointF> points) {
        assert !points.isEmpty();

        float[] result = new float[points.size() * 3];

        for (int i = 0; i < points.size(); ++i) {
            result[3 * i + 0] = points.get(i).x;
            result[3 * i + 1] = points.get(i).y;
            result[3 * i + 2] = 0.f;
        }

        return result;
    }

    /**
     * Returns 0..count-1 followed by 1, so count 4 gives 0,1,2,3,1; repeating index 1 closes a
     * triangle fan around vertex 0 back to its first rim vertex.
     */
    public static short[] sequentialIndices(short count) {
        short[] result = new short[count + 1];

        for (int i = 0; i < count; ++i) result[i] = (short) i;
        result[count] = (short) 1;

        return result;
    }

    public LineEquation lineThrough(PointF point1, PointF point2) {
        // Equal x values make the slope infinite or NaN.
        float slope = ((point2.y - point1.y) / (point2.x - point1.x));
        float intercept = (point1.y - point1.x * slope);

        return new LineEquation(slope, intercept);
    }

    public PointF intersect(LineEquation line1, LineEquation line2) {
        PointF result = new PointF();

        // Parallel lines make this divisor zero, giving infinite or NaN coordinates.
        result.x = (line2.intercept - line1.intercept) / (line1.slope - line2.slope);
        result.y = line1.slope * result.x + line1.intercept;

        return result;
    }

    /**
     * Moves base along the reference-to-base direction by (amount - 1) of that distance: 1.2
     * pushes it 20% further from reference and 0.95 pulls it 5% toward it. For example, base (0.2,
     * 0), reference (0, 0) and amount 1.2 give (0.24, 0).
     */
    public PointF extend(PointF base, PointF reference, float amount) {
        PointF result = new PointF();

        result.x = base.x + (base.x - reference.x) * (amount - 1.0f);
        result.y = base.y + (base.y - reference.y) * (amount - 1.0f);

        return result;
    }
}
