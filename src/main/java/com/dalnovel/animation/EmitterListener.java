/*
 * Forwards each clock frame's delta to a PeriodicEmitter and has it emit a frame whenever the
 * elapsed time reaches its next trigger point.
 */
package com.dalnovel.animation;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PooledValue;

final class EmitterListener implements Listener {
    final PeriodicEmitter owner;

    EmitterListener(PeriodicEmitter owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(EventDispatcher source, Object event) {
        PooledValue frame = (PooledValue)event;
        // This must be added before accumulatePending runs, because that call reads and consumes
        // the pending value.
        this.owner.pendingDelta += frame.getValue();
        if(this.owner.accumulatePending()) {
            this.owner.emitFrame();
        }

    }

    private void onDelta(PooledValue frame) {
        this.owner.pendingDelta += frame.getValue();
        if(this.owner.accumulatePending()) {
            this.owner.emitFrame();
        }

    }
}
