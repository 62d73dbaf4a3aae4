/*
 * Represents a mutable four-component float vector whose w defaults to 1, with chaining methods
 * that change x, y and z in place and return this. Plain arithmetic writes into the components
 * array directly. Cross and perpendicular build their result in a static scratch array and then
 * swap arrays with it, so a vector's backing array can change identity. The factory methods always
 * allocate new instances.
 */
package com.dalnovel.geometry;

import android.opengl.Matrix;

import com.dalnovel.core.Copyable;

import java.util.Arrays;

public class Vector implements Copyable {

    /**
     * Shared mutable instances; any in-place method called on them changes the axis for every
     * user.
     */
    public static final Vector X_AXIS = ofXYZ(1.0f, 0.0f, 0.0f);
    public static final Vector Y_AXIS = ofXYZ(0.0f, 1.0f, 0.0f);
    public static final Vector Z_AXIS = ofXYZ(0.0f, 0.0f, 1.0f);

    // Shared buffer that results are written into before being swapped with a vector's components.
    private static float[] scratch = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };

    /**
     * Indices 0 to 2 hold x, y, z and index 3 holds w; the array object is replaced whenever cross
     * or perpendicular swaps in the scratch buffer, and the old one becomes the new scratch.
     */
    private float[] components;

    /**
     * New vectors start as the origin with w 1.
     */
    private Vector() {
        components = new float[]{ 0.0f, 0.0f, 0.0f, 1.0f };
    }

    public static Vector ofXY(final float x, final float y) {
        final Vector v = new Vector();
        v.setXY(x, y);
        return v;
    }

    public static Vector ofXYZ(final float x, final float y, final float z) {
        final Vector v = new Vector();
        v.setXYZ(x, y, z);
        return v;
    }

    public static Vector ofXYZW(final float x, final float y, final float z, final float w) {
        final Vector v = new Vector();
        v.setXYZW(x, y, z, w);
        return v;
    }

    /**
     * Copies all four components, w included.
     */
    public static Vector copyOf(final Vector v) {
        final Vector vector = new Vector();
        vector.set(v);
        return vector;
    }

    public static Vector zero() {
        final Vector v = new Vector();
        return v.setZero();
    }

    /**
     * True only when all four components, w included, differ by at most eps; (1,2,0,1) and
     * (1.0005,2,0,1) match at eps 0.001.
     */
    private boolean isWithin(final Vector v, final float eps) {
        for (int i = 0; i < components.length; ++i) {
            if (Math.abs(components[i] - v.components[i]) > eps) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets x, y to (s·y, -s·x), turning (1,0) with s 1 into (0,-1); z is kept and w reset to 1.
     * The values go into scratch first because each new value reads the old other one.
     */
    private Vector perpendicular(final float s) {
        scratch[0] = s * components[1];
        scratch[1] = s * -components[0];
        scratch[2] = components[2];
        scratch[3] = 1.0f;
        swapBuffer();
        return this;
    }

    /**
     * Object.clone gives a shallow copy sharing the components array, so a fresh array is
     * installed before the values are copied in.
     */
    private Vector duplicate() {
        try {
            final Vector v = (Vector)super.clone();
            v.components = new float[4];
            v.set(this);
            return v;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    private void makePoint() {
        components[3] = 1.0f;
    }

    public final Vector subtractXY(final Vector v) {
        components[0] -= v.components[0];
        components[1] -= v.components[1];
        return this;
    }

    public final void clearZ() {
        components[2] = 0.0f;
    }

    /**
     * Exchanges array objects, not values: this vector takes the filled scratch array, and its old
     * array becomes scratch for the next cross or perpendicular on any Vector.
     */
    private final void swapBuffer() {
        final float[] tmp = components;
        components = scratch;
        scratch = tmp;
    }

    public final Vector scale(final float s) {
        components[0] *= s;
        components[1] *= s;
        components[2] *= s;
        return this;
    }

    /**
     * Adds v times s to x, y, z, so (1,1,1) plus (2,0,0) scaled by 0.5 gives (2,1,1); w is left
     * alone.
     */
    public final Vector addScaled(final Vector v, final float s) {
        final float[] vc = v.components;
        components[0] += vc[0] * s;
        components[1] += vc[1] * s;
        components[2] += vc[2] * s;
        return this;
    }

    @Override
    public final Copyable copy() {
        return duplicate();
    }

    @Override
    public final Copyable set(final Copyable thing) {
        return set((Vector)thing);
    }

    public final Vector scaleXY(final float s) {
        components[0] *= s;
        components[1] *= s;
        return this;
    }

    public final Vector setXY(final float dx, final float dy) {
        components[0] = dx;
        components[1] = dy;
        return this;
    }

    public final Vector setXYZ(final float dx, final float dy, final float dz) {
        components[2] = dz;
        return setXY(dx, dy);
    }

    public final Vector setXYZW(final float dx, final float dy, final float dz, final float dw) {
        components[3] = dw;
        return setXYZ(dx, dy, dz);
    }

    public final Vector add(final Vector v) {
        final float[] vComponents = v.components;
        components[0] += vComponents[0];
        components[1] += vComponents[1];
        components[2] += vComponents[2];
        return this;
    }

    public final Vector subtract(final Vector v) {
        final float[] vc = v.components;
        components[0] -= vc[0];
        components[1] -= vc[1];
        components[2] -= vc[2];
        return this;
    }

    /**
     * Returns the live array, so writes through it change this vector; after cross or
     * perpendicular runs on this vector, a previously returned array is the scratch buffer
     * instead.
     */
    public final float[] getComponents() {
        return components;
    }

    public final float getX() {
        return components[0];
    }

    public final float getY() {
        return components[1];
    }

    public final float getZ() {
        return components[2];
    }

    public final float getW() {
        return components[3];
    }

    /**
     * 3D dot product; w is ignored.
     */
    public final float dot(final Vector v) {
        final float[] vc = v.components;
        return (components[0] * vc[0] + components[1] * vc[1] + components[2] * vc[2]);
    }

    public final float lengthSquared() {
        return components[0] * components[0] + components[1] * components[1] + components[2] * components[2];
    }

    public final float distanceSquared2D(final Vector v) {
        final float dx = components[0] - v.components[0];
        final float dy = components[1] - v.components[1];
        return dx * dx + dy * dy;
    }

    /**
     * android.opengl.Matrix.length gives sqrt(x²+y²+z²).
     */
    public final float length() {
        return Matrix.length(components[0], components[1], components[2]);
    }

    public final float length2D() {
        return Matrix.length(components[0], components[1], 0.0f);
    }

    public final Vector negate() {
        components[0] = -components[0];
        components[1] = -components[1];
        components[2] = -components[2];
        return this;
    }

    /**
     * Copies all four components, w included, into this vector's own array.
     */
    public final Vector set(final Vector v) {
        System.arraycopy(v.components, 0, components, 0, components.length);
        return this;
    }

    /**
     * Divides x, y, z by the 3D length; a zero vector gets NaN components from 0/0.
     */
    public final Vector normalize() {
        final float len = length();
        components[0] /= len;
        components[1] /= len;
        components[2] /= len;
        return this;
    }

    /**
     * Uses only x and y for the length, leaving z unchanged.
     */
    public final Vector normalize2D() {
        final float len = length2D();
        components[0] /= len;
        components[1] /= len;
        return this;
    }

    /**
     * Clears x, y, z and restores w to 1 after the fill zeroes it.
     */
    public final Vector setZero() {
        Arrays.fill(components, 0.0f);
        components[3] = 1.0f;
        return this;
    }

    /**
     * All three products are computed from the old values into scratch before the swap, so v may
     * be this vector, and crossing a vector with itself yields zero. w becomes 1.
     */
    public final Vector cross(final Vector v) {
        final float[] vc = v.components;
        scratch[0] = components[1] * vc[2] - components[2] * vc[1];
        scratch[1] = components[2] * vc[0] - components[0] * vc[2];
        scratch[2] = components[0] * vc[1] - components[1] * vc[0];
        scratch[3] = 1.0f;
        swapBuffer();
        return this;
    }

    public final void makeVector() {
        components[3] = 0.0f;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    /**
     * Uses the default locale and six decimals, w included.
     */
    @Override
    public String toString() {
        return String.format("Vector(%.6f, %.6f, %.6f, %.6f)", components[0], components[1], components[2], components[3]);
    }
}
