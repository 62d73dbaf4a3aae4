/*
 * Holds a 3D transform as a translation, a rotation quaternion stored as w, x, y, z, and one
 * uniform scale, with instances drawn from and returned to a shared object pool. Factory methods
 * fill pooled instances through obtain, while set, reset, translate and the with- methods
 * overwrite an existing one. Several methods expand the quaternion and scale into a scaled 3x3
 * rotation. toMatrix, transformVector, forwardVector and getAngle first normalize the stored
 * quaternion in place, so calling them changes its fields. Composing with multiply yields a
 * transform that applies the other one first and then this one.
 */
package com.dalnovel.geometry;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;

import java.util.Locale;

/**
 * A geometric transform in 3D space represented by a translation, rotation and homogeneous scale.
 */
public final class Transform implements Copyable, Poolable {

    private static final float EPSILON = 0.0001f;
    /**
     * Shared by every Transform: obtain draws instances from it and recycle returns them.
     */
    private static final ObjectPool POOL = new ObjectPool(Transform.class);

    /**
     * Translation, added after rotation and scale in transformVector and written to entries 12 to
     * 14 by toMatrix.
     */
    private float translationX;
    private float translationY;
    private float translationZ;
    /**
     * Rotation quaternion with w kept separately; toMatrix, transformVector, forwardVector and
     * getAngle rescale it to unit length before use, while multiply and lerp use and produce it as
     * is.
     */
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float rotationW;
    /**
     * Uniform factor for all three axes; multiply combines scales by product.
     */
    private float scale;

    private Transform() {
    }

    /**
     * Writes this transform into result's value array as a column-major 4x4 matrix: scaled
     * rotation in the upper 3x3, translation in entries 12 to 14, and a bottom row of 0, 0, 0, 1.
     */
    private Matrix4 toMatrix(final Matrix4 result) {
        // Normalizing first makes the expansion below a pure rotation times scale; it also
        // rewrites this object's quaternion fields.
        normalizeRotation();
        // With a unit quaternion, v[0] = scale * (1 - 2y² - 2z²). For example, the identity rotation
        // with scale 2 puts 2 on the diagonal.
        final float twiceScale = scale + scale;
        final float x2 = rotationX * twiceScale;
        final float y2 = rotationY * twiceScale;
        final float z2 = twiceScale * rotationZ;
        final float xSquare = rotationX * x2;
        final float ySquare = rotationY * y2;
        final float zSquare = rotationZ * z2;
        final float wx = x2 * rotationW;
        final float wy = rotationW * y2;
        final float wz = z2 * rotationW;
        final float xy = rotationY * x2;
        final float xz = rotationZ * x2;
        final float yz = y2 * rotationZ;
        final float[] v = result.getValues();
        v[0] = scale - ySquare - zSquare;
        v[1] = wz + xy;
        v[2] = xz - wy;
        v[4] = xy - wz;
        v[5] = scale - xSquare - zSquare;
        v[6] = wx + yz;
        v[8] = xz + wy;
        v[9] = yz - wx;
        v[10] = scale - xSquare - ySquare;
        v[12] = translationX;
        v[13] = translationY;
        v[14] = translationZ;
        v[15] = 1;
        // Entries 3, 7 and 11 are the bottom row of the first three columns and are set
        // explicitly, since the array may hold earlier values.
        v[3] = v[7] = v[11] = 0;
        return result;
    }

    /**
     * Pure uniform scale taken from the pool, with zero translation and identity rotation.
     */
    private static Transform ofScale(final float s) {
        return obtain(0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, s);
    }

    /**
     * Builds the quaternion w = cos(θ/2), xyz = axis·sin(θ/2)/|axis| on a pooled identity. For π
     * about (0,0,2): half angle π/2, sine 1 scaled by 1/2, giving roughly w 0, x 0, y 0, z 1.
     */
    private static Transform fromAxisAngle(final float radians, final float x, final float y, final float z) {
        final Transform result = identity();
        final float rotation = radians * 0.5f;
        float sine = (float)Math.sin(rotation);
        final float cosine = (float)Math.cos(rotation);
        float axisSquared = (x * x) + (y * y) + (z * z);
        // The square root is skipped for an axis already of unit length; a zero axis makes the
        // factor infinite and x, y and z of the rotation NaN.
        if (axisSquared != 1.0f) {
            final float scale = 1.0f / (float)Math.sqrt(axisSquared);
            sine *= scale;
        }
        return result.set(0.0f, 0.0f, 0.0f, cosine, x * sine, y * sine, z * sine, 1.0f);
    }

    /**
     * Overwrites every field; the rotation arguments come in w, x, y, z order.
     */
    private Transform set(final float tx, final float ty, final float tz,
                          final float rw, final float rx, final float ry, final float rz, final float s) {
        this.translationX = tx;
        this.translationY = ty;
        this.translationZ = tz;
        this.rotationW = rw;
        this.rotationX = rx;
        this.rotationY = ry;
        this.rotationZ = rz;
        this.scale = s;
        return this;
    }

    /**
     * Same as fromAxisAngle with the axis read from a vector; its w is ignored.
     */
    private static Transform rotation(final float radians, final Vector a) {
        return fromAxisAngle(radians, a.getX(), a.getY(), a.getZ());
    }

    /**
     * Blends per field into result, but amount weights this and 1 - amount weights end, so amount
     * 1 gives this and 0 gives end. With translationX 4 here and 8 in end, amount 0.25 gives
     * 4·0.25 + 8·0.75 = 7.
     */
    private Transform lerp(final Transform end, final float amount, final Transform result) {
        final float startAmount = 1.0f - amount;
        result.translationX = translationX * amount + end.translationX * startAmount;
        result.translationY = translationY * amount + end.translationY * startAmount;
        result.translationZ = translationZ * amount + end.translationZ * startAmount;
        // Quaternion components are blended linearly and not renormalized, so for amounts between
        // 0 and 1 the result can be shorter than unit length.
        result.rotationW = rotationW * amount + end.rotationW * startAmount;
        result.rotationX = rotationX * amount + end.rotationX * startAmount;
        result.rotationY = rotationY * amount + end.rotationY * startAmount;
        result.rotationZ = rotationZ * amount + end.rotationZ * startAmount;
        result.scale = scale * amount + end.scale * startAmount;
        return result;
    }

    /**
     * Composes this with other into result so the result applies other first and then this:
     * other's translation is rotated and scaled by this and offset by this translation, rotations
     * multiply as this·other, and scales multiply. Each input is read before the result field that
     * could overwrite it, so result may be this or other.
     */
    private Transform multiply(final Transform other, final Transform result) {
        final float otherX = other.translationX;
        final float otherY = other.translationY;
        final float otherZ = other.translationZ;
        final float twiceScale = scale + scale;
        final float x2 = rotationX * twiceScale;
        final float y2 = rotationY * twiceScale;
        final float z2 = twiceScale * rotationZ;
        final float xSquared = rotationX * x2;
        final float ySquared = rotationY * y2;
        final float zSquared = rotationZ * z2;
        final float xw = x2 * rotationW;
        final float yw = rotationW * y2;
        final float zw = z2 * rotationW;
        final float xy = rotationY * x2;
        final float xz = rotationZ * x2;
        final float yz = y2 * rotationZ;
        final float rw1 = scale - ySquared - zSquared;
        final float rx1 = xy - zw;
        final float ry1 = xz + yw;
        final float rz1 = zw + xy;
        final float rw2 = scale - xSquared - zSquared;
        final float rx2 = yz - xw;
        final float ry2 = xz - yw;
        final float rz2 = xw + yz;
        final float rw3 = scale - xSquared - ySquared;
        // Rows of the scaled rotation applied to other's translation; with identity rotation and
        // scale 2 the diagonal terms are 2, so (3,0,0) becomes (6,0,0) before this translation is
        // added.
        final float lx = rw1 * otherX + ry1 * otherZ + rx1 * otherY;
        final float ly = rz1 * otherX + (rw2 * otherY + rx2 * otherZ);
        final float lz = otherX * ry2 + (otherY * rz2 + otherZ * rw3);
        result.translationX = lx + translationX;
        result.translationY = ly + translationY;
        result.translationZ = lz + translationZ;
        final float w1 = rotationW;
        final float x1 = rotationX;
        final float y1 = rotationY;
        final float z1 = rotationZ;
        final float w2 = other.rotationW;
        final float x2b = other.rotationX;
        final float y2b = other.rotationY;
        final float z2b = other.rotationZ;
        // Hamilton product this·other, in w, x, y, z order.
        result.rotationW = -z1 * z2b - y1 * y2b - x1 * x2b + w1 * w2;
        result.rotationX = y1 * z2b - z1 * y2b + w1 * x2b + x1 * w2;
        result.rotationY = -(x1 * z2b - w1 * y2b - z1 * x2b - y1 * w2);
        result.rotationZ = w1 * z2b + x1 * y2b - y1 * x2b + z1 * w2;
        result.scale = scale * other.scale;
        return result;
    }

    private static Transform translation(final Vector v) {
        return obtain(v.getX(), v.getY(), v.getZ(), 1.0f, 0.0f, 0.0f, 0.0f, 1.0f);
    }

    /**
     * Applies scale, then rotation, then translation to v's x, y, z and writes the point into
     * result. All of v is read into locals first, so result may be v itself. With identity
     * rotation, scale 2 and translation (1,0,0), v (3,0,0) becomes (7,0,0,1).
     */
    private Vector transformVector(final Vector v, final Vector result) {
        normalizeRotation();
        final float x = v.getX();
        final float y = v.getY();
        final float z = v.getZ();
        final float twiceScale = scale + scale;
        final float scaledX = rotationX * twiceScale;
        final float scaledY = rotationY * twiceScale;
        final float scaledZ = twiceScale * rotationZ;
        final float xSquared = rotationX * scaledX;
        final float ySquared = rotationY * scaledY;
        final float zSquared = rotationZ * scaledZ;
        final float xw = scaledX * rotationW;
        final float yw = rotationW * scaledY;
        final float zw = scaledZ * rotationW;
        final float xy = rotationY * scaledX;
        final float xz = rotationZ * scaledX;
        final float yz = scaledY * rotationZ;
        final float rw1 = scale - ySquared - zSquared;
        final float rx1 = xy - zw;
        final float ry1 = xz + yw;
        final float rz1 = zw + xy;
        final float rw2 = scale - xSquared - zSquared;
        final float rx2 = yz - xw;
        final float ry2 = xz - yw;
        final float rz2 = xw + yz;
        final float rw3 = scale - xSquared - ySquared;
        final float vx = rw1 * x + ry1 * z + rx1 * y;
        final float vy = rz1 * x + (rw2 * y + rx2 * z);
        final float vz = x * ry2 + (y * rz2 + z * rw3);
        // w is forced to 1, and translation is added whatever v's w was.
        result.setXYZW(vx + translationX, vy + translationY, vz + translationZ, 1.0f);
        return result;
    }

    /**
     * Discards translation and rotation, leaving a pure scale in this instance.
     */
    private Transform withScale(final float s) {
        return set(0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, s);
    }

    private static Transform ofTranslation(final float x, final float y, final float z) {
        return obtain(x, y, z, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f);
    }

    /**
     * In-place counterpart of fromAxisAngle: the same half-angle quaternion and zero-axis
     * behaviour, with translation cleared and scale reset to 1.
     */
    private Transform withRotation(final float radians, final float x, final float y, final float z) {
        final float rotation = radians * 0.5f;
        float sine = (float)Math.sin(rotation);
        final float cosine = (float)Math.cos(rotation);
        final float axisSquared = (x * x) + (y * y) + (z * z);
        if (axisSquared != 1.0f) {
            sine *= 1.0f / (float)Math.sqrt(axisSquared);
        }
        return set(0.0f, 0.0f, 0.0f, cosine, x * sine, y * sine, z * sine, 1.0f);
    }

    // Takes an instance from the pool, or creates one if the pool is empty.
    private static Transform obtain(final float tranX, final float tranY, final float tranZ,
                                    final float rotW, final float rotX, final float rotY, final float rotZ,
                                    final float scale) {
        // The pool's result is cast, so it may only ever hold Transform instances.
        Transform t = (Transform)POOL.obtain();
        if (t == null) {
            t = new Transform();
        }
        // All eight fields are overwritten, so nothing from a recycled instance's earlier use
        // survives.
        t.translationX = tranX;
        t.translationY = tranY;
        t.translationZ = tranZ;
        t.rotationW = rotW;
        t.rotationX = rotX;
        t.rotationY = rotY;
        t.rotationZ = rotZ;
        t.scale = scale;
        return t;
    }

    private Transform copyFrom(final Transform other) {
        translationX = other.translationX;
        translationY = other.translationY;
        translationZ = other.translationZ;
        rotationW = other.rotationW;
        rotationX = other.rotationX;
        rotationY = other.rotationY;
        rotationZ = other.rotationZ;
        scale = other.scale;
        return this;
    }

    /**
     * Writes the rotation axis of the normalized quaternion into result's x, y, z, leaving its w
     * untouched. For a unit quaternion x²+y²+z² = 1 - w², so dividing xyz by the square root of 1
     * - w² gives a unit axis; w 0 with z 1 gives (0,0,1).
     */
    private Vector forwardVector(final Vector result) {
        normalizeRotation();
        final float w = rotationW;
        final float axisLengthSquared = 1.0f - (w * w);
        // When 1 - w² falls below about 1e-8 the rotation is near zero and has no defined axis, so
        // the X axis is used instead of dividing by almost zero.
        if (axisLengthSquared >= 9.999999e-09f) {
            final float invLength = 1.0f / (float)Math.sqrt(axisLengthSquared);
            result.setXYZ(rotationX * invLength,
                          rotationY * invLength,
                          invLength * rotationZ);
        } else {
            result.setXYZ(1.0f, 0.0f, 0.0f);
        }
        return result;
    }

    /**
     * Constructs a new identity transform.
     *
     * @return A new instance of a transform whose position is zero, with no rotation and no scale (i.e. a scale of 1).
     */
    public static Transform identity() {
        // Comes from the pool like the other factories here; recycle hands it back.
        return obtain(0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f);
    }

    /**
     * Writes the translation with w 1 into result and returns result.
     */
    private Vector getPosition(final Vector result) {
        result.setXYZW(translationX, translationY, translationZ, 1.0f);
        return result;
    }

    /**
     * Works because transformVector reads all of v before writing.
     */
    private Vector transformInPlace(final Vector v) {
        return transformVector(v, v);
    }

    private static Transform newIdentity() {
        return identity();
    }

    /**
     * Rotation angle in radians, 2·acos(w), from 0 to 2π; w 0 gives π. Normalizing first keeps w
     * in the range acos accepts, apart from float rounding.
     */
    private float getAngle() {
        normalizeRotation();
        return (float)Math.acos(rotationW) * 2.0f;
    }

    private float getScale() {
        return scale;
    }

    /**
     * Scales the quaternion to unit length in place; a squared length below about 1e-8, such as
     * all zeros, is left unchanged rather than divided by nearly zero.
     */
    private Transform normalizeRotation() {
        final float lensqrd = (rotationW * rotationW) +
                (rotationX * rotationX) +
                (rotationY * rotationY) +
                (rotationZ * rotationZ);
        if (lensqrd >= 9.999999e-09f) {
            final float mag = 1.0f / (float)Math.sqrt(lensqrd);
            rotationW *= mag;
            rotationX *= mag;
            rotationY *= mag;
            rotationZ *= mag;
        }
        return this;
    }

    /**
     * Identity in place: zero translation, rotation w 1, scale 1.
     */
    private Transform reset() {
        return set(0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f);
    }

    /**
     * Pooled copy with identical fields; copy and clone both return it.
     */
    private Transform duplicate() {
        return obtain(translationX,
                      translationY,
                      translationZ,
                      rotationW,
                      rotationX,
                      rotationY,
                      rotationZ,
                      scale);
    }

    /**
     * Sets the current transform to a pure translation by the stated amount and returns it.
     *
     * @param x The x component.
     * @param y The y component.
     * @param z The z component.
     * @return The current transform allowing for operation chaining.
     */
    public Transform translate(final float x, final float y, final float z) {
        return set(x, y, z, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f);
    }

    /**
     * Multiplies this transform with the passed in transform.
     *
     * @param other The other transform to multiply with.
     * @return The current transform with the multiplied result.
     */
    public Transform multiply(final Transform other) {
        // In-place form of the private multiply, with this as the result. Translation is updated
        // first because it needs this rotation and scale, which are still unchanged at that point.
        final float otherX = other.translationX;
        final float otherY = other.translationY;
        final float otherZ = other.translationZ;
        final float twiceScale = scale + scale;
        final float x2 = rotationX * twiceScale;
        final float y2 = rotationY * twiceScale;
        final float z2 = twiceScale * rotationZ;
        final float xSquared = rotationX * x2;
        final float ySquared = rotationY * y2;
        final float zSquared = rotationZ * z2;
        final float xw = x2 * rotationW;
        final float yw = rotationW * y2;
        final float zw = z2 * rotationW;
        final float xy = rotationY * x2;
        final float xz = rotationZ * x2;
        final float yz = y2 * rotationZ;
        final float rw1 = scale - ySquared - zSquared;
        final float rx1 = xy - zw;
        final float ry1 = xz + yw;
        final float rz1 = zw + xy;
        final float rw2 = scale - xSquared - zSquared;
        final float rx2 = yz - xw;
        final float ry2 = xz - yw;
        final float rz2 = xw + yz;
        final float rw3 = scale - xSquared - ySquared;
        final float lx = rw1 * otherX + ry1 * otherZ + rx1 * otherY;
        final float ly = rz1 * otherX + (rw2 * otherY + rx2 * otherZ);
        final float lz = otherX * ry2 + (otherY * rz2 + otherZ * rw3);
        translationX = lx + translationX;
        translationY = ly + translationY;
        translationZ = lz + translationZ;
        // This rotation is cached before any rotation field is written, since each new component
        // uses all four old ones.
        final float w1 = rotationW;
        final float x1 = rotationX;
        final float y1 = rotationY;
        final float z1 = rotationZ;
        // Caching other's quaternion too lets other be this: the translation writes above don't
        // touch rotation, and no rotation field is written until all eight values are held.
        final float w2 = other.rotationW;
        final float x2f = other.rotationX;
        final float y2f = other.rotationY;
        final float z2f = other.rotationZ;
        rotationW = -z1 * z2f - y1 * y2f - x1 * x2f + w1 * w2;
        rotationX = y1 * z2f - z1 * y2f + w1 * x2f + x1 * w2;
        rotationY = -(x1 * z2f - w1 * y2f - z1 * x2f - y1 * w2);
        rotationZ = w1 * z2f + x1 * y2f - y1 * x2f + z1 * w2;
        // Scales multiply; when other is this, the scale is squared.
        scale *= other.scale;
        return this;
    }

    /**
     * Returns a pooled duplicate holding the same eight values.
     */
    @Override
    public Copyable copy() {
        return duplicate();
    }

    /**
     * Copies all eight fields from another Transform; any other Copyable fails the cast with
     * ClassCastException.
     */
    @Override
    public Copyable set(final Copyable thing) {
        final Transform t = (Transform)thing;
        translationX = t.translationX;
        translationY = t.translationY;
        translationZ = t.translationZ;
        rotationW = t.rotationW;
        rotationX = t.rotationX;
        rotationY = t.rotationY;
        rotationZ = t.rotationZ;
        scale = t.scale;
        return this;
    }

    /**
     * Hands this instance to the shared pool that obtain draws from; a later obtain may return it
     * with all fields overwritten.
     */
    @Override
    public void recycle() {
        POOL.release(this);
    }

    /**
     * Uses the pool instead of Object.clone.
     */
    @Override
    public Object clone() {
        return duplicate();
    }

    public Transform self() {
        return this;
    }

    /**
     * Locale.ENGLISH keeps '.' as the decimal mark; rotation prints w first, all values to two
     * decimals.
     */
    @Override
    public String toString() {
        return String.format(Locale.ENGLISH,
                             "Transform(T(%.2f, %.2f, %.2f), Rq(%.2f, %.2f, %.2f, %.2f), S(%.2f))",
                             translationX, translationY, translationZ,
                             rotationW, rotationX, rotationY, rotationZ,
                             scale);
    }

}
