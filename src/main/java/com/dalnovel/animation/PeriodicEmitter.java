/*
 * Time-driven trigger: it listens to a clock's frame events through EmitterListener and
 * accumulates elapsed time. Each time elapsed passes the next trigger point, it dispatches a frame
 * on its own dispatcher. Trigger points fall on multiples of interval, which must be positive for
 * scheduleNext to end.
 */
package com.dalnovel.animation;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PooledScalar;

public final class PeriodicEmitter {
    EventDispatcher frames     = new EventDispatcher();
    float           pendingDelta;
    float           elapsed    = 0.0F;
    float           nextTrigger = 0.0F;
    private Listener         listener;
    private float            interval;
    FixedStepClock  clock;

    private PeriodicEmitter(FixedStepClock clock, float interval) {
        this.interval = interval;
        this.listener = new EmitterListener(this);
        this.clock = clock;
        clock.getFrameEvents().add(Events.of(this.listener));
        // With elapsed and nextTrigger both at 0, this puts the first trigger at one interval.
        this.scheduleNext();
    }

    final void scheduleNext() {
        // Skips whole intervals when a large delta passes several trigger points. For example,
        // with interval 1, nextTrigger 1 and elapsed 2.5, the loop ends with nextTrigger 3.
        while(this.nextTrigger <= this.elapsed) {
            this.nextTrigger += this.interval;
        }

    }

    // Adds the pending time; true when the next trigger point has been reached.
    final boolean accumulatePending() {
        if(this.pendingDelta > 0.0F) {
            this.elapsed += this.pendingDelta;
            if(this.elapsed >= this.nextTrigger) {
                this.scheduleNext();
                // pendingDelta is left set here so that emitFrame can send it; emitFrame then
                // clears it.
                return true;
            }
            this.pendingDelta = 0.0F;
        }

        return false;
    }

    void emitFrame() {
        PooledScalar frame = PooledScalar.obtain(this.pendingDelta);
        this.pendingDelta = 0.0F;

        try {
            this.frames.dispatch(frame);
        } finally {
            frame.release();
        }

    }

    private EventDispatcher getFrames() {
        return this.frames;
    }

    private void setInterval(float interval) {
        this.interval = interval;
    }
}
