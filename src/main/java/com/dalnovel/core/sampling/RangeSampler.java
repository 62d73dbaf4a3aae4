/*
 * Uniform sampler: set stores the bounds, and next scales nextFloat onto them.
 */
package com.dalnovel.core.sampling;

import java.util.Random;

/**
 * Uniform values: next() returns a value in [min, max).
 */
public final class RangeSampler {

    private final Random random = new Random();
    private float min;
    private float max;

    private RangeSampler() {
    }

    public static RangeSampler create() {
        return new RangeSampler();
    }

    public void set(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float next() {
        // With min 2, max 6 and a draw of 0.25, the result is 3. Equal bounds always give min.
        return this.min + (this.max - this.min) * this.random.nextFloat();
    }
}
