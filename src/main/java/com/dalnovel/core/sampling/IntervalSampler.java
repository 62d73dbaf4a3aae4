/*
 * Draws exponential intervals by inverse transform: set stores the mean, and next scales minus the
 * log of a uniform draw by it.
 */
package com.dalnovel.core.sampling;

import java.util.Random;

/**
 * Exponentially distributed intervals with the given mean, as between the events of a Poisson
 * process. For a positive mean every sample is >= 0 and almost surely > 0.
 */
public final class IntervalSampler {

    private final Random random = new Random();
    private float mean;

    private IntervalSampler() {
    }

    public static IntervalSampler create() {
        return new IntervalSampler();
    }

    public void set(float mean) {
        this.mean = mean;
    }

    /**
     * With mean 2 and a draw of 0.5, next returns 2·ln 2 ≈ 1.386. Before set the mean is 0, so
     * every sample is 0.
     */
    public float next() {
        // 1 - nextDouble() lies in (0, 1], so the log is finite.
        return (float) (-this.mean * Math.log(1.0 - this.random.nextDouble()));
    }
}
