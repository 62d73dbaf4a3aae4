/*
 * Computes 2D intersections in the XY plane: a ray against a line given by a normal and a
 * constant, and two lines through pairs of points, each returning a new Vector or null.
 */
package com.dalnovel.geometry;

public final class Intersections {

    private static final float EPSILON = 1e-3f;

    private static float dot(final Vector v1, final Vector v2) {
        return (v1.getX() * v2.getX()) + (v1.getY() * v2.getY());
    }

    public static Vector intersectRayLine(final Vector planeNormal, final float planeConstant,
                                          final Vector rayStart, final Vector rayDirection) {

        final float dot = dot(rayDirection, planeNormal);
        // A dot product at or above -EPSILON means the ray runs parallel to the line or heads
        // along the normal, so null is returned.
        if (dot >= -EPSILON) {
            return null;
        }
        // Normal (0,1), constant 0, start (0,5), direction (0,-1): dot is -1 and t is 5, giving
        // (0,0).
        final float t = -(dot(rayStart, planeNormal) + planeConstant) / dot;
        return Vector.ofXY((rayStart.getX() + (t * rayDirection.getX())),
                           (rayStart.getY() + (t * rayDirection.getY())));
    }

    public static Vector intersectSegments(final Vector line1Start, final Vector line1End,
                                           final Vector line2Start, final Vector line2End) {
        // Determinant form for the infinite lines through each pair of points; (0,0)-(2,2) against
        // (0,2)-(2,0) gives denominator -8 and point (1,1), and a zero denominator means parallel
        // lines.
        final float denominator = ((line1Start.getX() - line1End.getX()) * (line2Start.getY() - line2End.getY()) - (line1Start.getY() - line1End.getY()) * (line2Start.getX() - line2End.getX()));
        if (denominator == 0.0f) {
            return null;
        }
        final float x = ((line1Start.getX() * line1End.getY() - line1Start.getY() * line1End.getX()) * (line2Start.getX() - line2End.getX()) - (line1Start.getX() - line1End.getX()) * (line2Start.getX() * line2End.getY() - line2Start.getY() * line2End.getX())) / denominator;
        final float y = ((line1Start.getX() * line1End.getY() - line1Start.getY() * line1End.getX()) * (line2Start.getY() - line2End.getY()) - (line1Start.getY() - line1End.getY()) * (line2Start.getX() * line2End.getY() - line2Start.getY() * line2End.getX())) / denominator;
        return Vector.ofXY(x, y);
    }

}
