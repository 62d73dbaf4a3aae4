/*
 * Tracks which of four phases the clock falls in within a start-end window and times changes
 * between them. setBounds lays out the window and picks the phase; tick, called repeatedly,
 * advances a running transition and, when idle, re-checks the phase once the clock reaches
 * checkBound. Phase 3 covers time outside the window, and once the window ends it moves forward
 * one day.
 */
package com.dalnovel.timing2;

public final class PhaseTracker {

    private static final long DAY_MILLIS = 86400000L;

    private boolean transitioning = false;
    /**
     * Time at which tick next re-evaluates the phase.
     */
    private long checkBound = 0L;
    /**
     * When the current transition started.
     */
    private long readyTime = 0L;
    /**
     * Transition length in milliseconds.
     */
    private float transTime = 4000.0f;
    private long startTime;
    private long endTime;
    private long zoneEnd;
    private long zoneStart;
    private float progress;
    private int currPhase = 0;
    private int targetPhase = 0;

    // Picks the phase for the given time and starts a transition when it differs from the active one.
    private void advance(long now) {
        // Before the window the phase is 3, and the next check is at the window's start.
        if (now < this.startTime) {
            this.targetPhase = 3;
            this.checkBound = this.startTime;
        } else if (inRange(this.startTime, this.zoneStart, now)) {
            this.targetPhase = 0;
            this.checkBound = this.zoneStart;
        } else if (inRange(this.zoneStart, this.zoneEnd, now)) {
            this.targetPhase = 1;
            this.checkBound = this.zoneEnd;
        } else if (inRange(this.zoneEnd, this.endTime, now)) {
            this.targetPhase = 2;
            this.checkBound = this.endTime;
        } else if (now > this.endTime) {
            this.targetPhase = 3;
            this.checkBound = this.startTime + DAY_MILLIS;
            configure(this.startTime + DAY_MILLIS, this.endTime + DAY_MILLIS);
        }
        // Any change restarts progress at zero from now; currPhase is updated only when the
        // transition completes.
        if (this.currPhase != this.targetPhase) {
            this.transitioning = true;
            this.readyTime = now;
            this.progress = 0.0f;
        }
    }

    private static boolean inRange(long start, long end, long time) {
        return time >= start && time < end;
    }

    private void configure(long start, long end) {
        this.startTime = start;
        this.endTime = end;
        // Outer quarters of the window: start 0 and end 10000 give a margin of 2500, so the middle
        // zone runs from 2500 to 7500.
        long margin = (long) ((this.endTime - this.startTime) * 0.25f);
        this.zoneStart = this.startTime + margin;
        this.zoneEnd = this.endTime - margin;
        // Reconfiguring ends a running transition at once by committing its target phase.
        if (this.transitioning) {
            this.currPhase = this.targetPhase;
        }
        this.transitioning = false;
    }

    public final void setActivePhase(int phase) {
        this.currPhase = phase;
    }

    public final void setBounds(long start, long end) {
        configure(start, end);
        advance(System.currentTimeMillis());
    }

    public final boolean isTransitioning() {
        return this.transitioning;
    }

    public final int getPendingPhase() {
        return this.targetPhase;
    }

    public final int getActivePhase() {
        return this.currPhase;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final void tick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.transitioning) {
            long elapsed = currentTimeMillis - this.readyTime;
            // With the 4000 ms length, 1000 ms elapsed gives progress 0.25; at 4000 ms the target
            // phase becomes active.
            if (elapsed >= this.transTime) {
                this.transitioning = false;
                this.currPhase = this.targetPhase;
            }
            this.progress = elapsed / this.transTime;
        } else if (currentTimeMillis >= this.checkBound) {
            advance(currentTimeMillis);
        }
    }
}
