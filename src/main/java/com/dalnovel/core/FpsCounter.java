/*
 * Formats each timer sample as seconds plus frames per second, the rate computed from an
 * exponentially smoothed frame time.
 */
package com.dalnovel.core;

public final class FpsCounter extends SampledTimer {
    private float smoothedTime = 0;

    public FpsCounter(final String name) {
        super(name, 60);
    }

    @Override
    protected final String format(final float cur) {
        // A new sample weighs 0.8; from 0, a 0.02 sample gives 0.016, shown as 62.50 fps.
        smoothedTime = (0.8f * cur) + (0.2f * smoothedTime);
        return String.format("%.6f sec; %.2f fps", cur, (1f / smoothedTime));
    }

    @Override public final void start() {
        super.start();
    }

}
