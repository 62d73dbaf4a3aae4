package com.dalnovel.timing;

/**
 * Float helpers for the timing code.
 */
public final class FloatMath2 {
    public static final float positiveInfinity() {
        return Float.POSITIVE_INFINITY;
    }

    /**
     * @return The negative infinity value for this class.
     */
    public static final float negativeInfinity() {
        return NEG_INFINITY;
    }

    /**
     * @param value value to negate
     * @return 0 if {@param value} is less than 0, otherwise -{param}.
     */
    public static final float negateClamped(float value) {
        // For example, 3 gives -3, and -2 gives -0f rather than 2.
        return -((value < 0) ? 0 : value);
    }

    /** A float negative infinity */
    private static final float NEG_INFINITY = -(1f/0f);

    /**
     * Positive values and negative infinity are returned unchanged. Any other v gives initialTime
     * - v, so (100, -20) gives 120 and NaN stays NaN.
     */
    static final float subtractNonPositive(float initialTime, float toSubtract) {
        return ((toSubtract > 0) || (toSubtract == Float.NEGATIVE_INFINITY))
                ? toSubtract
                : initialTime - toSubtract;
    }

    private static float minOfDifferences(float base, float a, float b) {
        float r1 = subtractNonPositive(base, a);
        float r2 = subtractNonPositive(base, b);

        // Returns r2 when the two are equal or either one is NaN.
        return !(r1 < r2) ? r2 : r1;
    }

    private static float checkPositive(float f) {
        // !(f > 0) also rejects zero and NaN.
        if (!assertionsOff && !(f > 0)) {
            throw new AssertionError();
        }
        return f;
    }

    private static final boolean assertionsOff = !AssertionHost.class.desiredAssertionStatus();
}
