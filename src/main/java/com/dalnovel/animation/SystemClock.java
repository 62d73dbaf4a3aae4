/*
 * Wall-clock driver for FixedStepClock: each update measures the nanoseconds since the last one,
 * smooths that delta and passes it to advance. Pausing and resuming shift the reference time so
 * that paused time is skipped.
 */
package com.dalnovel.animation;

public final class SystemClock extends FixedStepClock {
    private static final float SMOOTHING      = 0.5F;
    private static final float NANOS_PER_SECOND = 1.0E9F;

    private long pausedAt;
    private long lastNanos;
    private float smoothedDelta;

    public SystemClock() {
        this.smoothedDelta = 0.0F;
        this.lastNanos = System.nanoTime();
        this.pausedAt = this.lastNanos;
    }

    @Override
    public final synchronized void setRunning(boolean running) {
        super.setRunning(running);
        if(!running) {
            this.pausedAt = System.nanoTime();
        } else {
            // Shift the reference time so the paused interval is not counted.
            long runBeforePause = this.pausedAt - this.lastNanos;
            // For example, lastNanos 100 and a pause at 130 keep 30 ns of run time. Resuming at
            // 500 sets lastNanos to 470, so an update at 510 measures 40.
            this.lastNanos = System.nanoTime() - runBeforePause;
        }
    }

    public final synchronized void update() {
        if(this.isRunning()) {
            long now = System.nanoTime();
            long elapsedNanos = now - this.lastNanos;
            this.lastNanos = now;
            float delta = elapsedNanos / NANOS_PER_SECOND;
            // Averages the new delta with the previous smoothed one: starting from 0, two frames
            // of 0.02 s give 0.01 and then 0.015.
            this.smoothedDelta = delta + SMOOTHING * (this.smoothedDelta - delta);
            if(this.smoothedDelta > 0.0F) {
                this.advance(this.smoothedDelta);
            }

        }
    }

    private float measureDelta() {
        long now = System.nanoTime();
        long elapsedNanos = now - this.lastNanos;
        this.lastNanos = now;
        return elapsedNanos / NANOS_PER_SECOND;
    }

    private void resetTiming() {
        this.reset();
    }
}
