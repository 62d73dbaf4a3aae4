/*
 * Gaussian sampler: set stores the centre and spread, and next scales a standard normal draw by
 * them.
 */
package com.dalnovel.core.sampling;

import java.util.Random;

/**
 * Gaussian noise: next() returns centre + spread * N(0, 1).
 */
public final class NoiseSampler {

    private final Random random = new Random();
    private float centre;
    private float spread;

    private NoiseSampler() {
    }

    public static NoiseSampler create() {
        return new NoiseSampler();
    }

    public void set(float centre, float spread) {
        this.centre = centre;
        this.spread = spread;
    }

    public float next() {
        // With centre 1, spread 0.5 and a draw of 2, the result is 2. Before set both are 0, so
        // the result is 0.
        return this.centre + this.spread * (float) this.random.nextGaussian();
    }
}
