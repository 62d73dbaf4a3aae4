/*
 * Base clock that turns variable frame deltas into two event streams: one frame event per advance
 * carrying the raw delta, and zero or more step events of fixed STEP_SIZE. Subclasses drive it by
 * calling advance. Each advance moves stepPosition forward by whole steps until it reaches
 * totalTime, and reset zeroes both.
 */
package com.dalnovel.animation;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.input.PooledValue;

public abstract class FixedStepClock {
    public static final float STEP_SIZE = 0.03F;
    /**
     * One shared step value is dispatched for every step event.
     */
    private static final PooledValue STEP_FRAME = PooledValue.obtain(STEP_SIZE);

    private EventDispatcher frameEvents = new EventDispatcher();
    private EventDispatcher stepEvents = new EventDispatcher();

    private boolean running = true;
    private long    tickCount = 0L;
    private float   totalTime = 0.0F;
    private float   stepPosition = 0.0F;


    public final long getTickCount() {
        return this.tickCount;
    }

    protected final void advance(float delta) {
        if(this.running) {
            ++this.tickCount;
            float newTotal = this.totalTime + delta;
            if(newTotal > this.stepPosition) {
                // The count rounds up. For example, with stepPosition 0 and newTotal 0.05,
                // ceil(0.05 / 0.03) = 2 steps, which moves stepPosition to 0.06. A following frame
                // that reaches 0.10 then adds 2 more steps.
                int steps = this.countSteps(newTotal);
                // One step event per fixed step crossed; without listeners the position just jumps ahead.
                if(this.stepEvents.hasListeners()) {
                    while(steps-- > 0) {
                        this.stepPosition += STEP_SIZE;
                        this.stepEvents.dispatch(STEP_FRAME);
                    }
                } else {
                    this.stepPosition += steps * STEP_SIZE;
                }
            }

            this.totalTime = newTotal;
            // A pooled value is obtained for each call and released in finally, even if a listener
            // throws.
            PooledValue frame = PooledValue.obtain(delta);

            try {
                this.frameEvents.dispatch(frame);
            } finally {
                frame.release();
            }

        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public final EventDispatcher getFrameEvents() {
        return this.frameEvents;
    }

    public final EventDispatcher getStepEvents() {
        return this.stepEvents;
    }

    public final boolean isRunning() {
        return this.running;
    }

    /**
     * tickCount is left untouched.
     */
    protected final void reset() {
        this.stepPosition = this.totalTime = 0.0F;
    }

    private int countSteps(float time) {
        return time > this.stepPosition?(int) Math.ceil((time - this.stepPosition) / (double) STEP_SIZE):0;
    }

    private float getTotalTime() {
        return this.totalTime;
    }

    private float getStepPosition() {
        return this.stepPosition;
    }
}
