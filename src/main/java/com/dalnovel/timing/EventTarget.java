package com.dalnovel.timing;

import com.dalnovel.graphics.RenderContext;
import com.dalnovel.node.NodeTracker;

/**
 * Represents an object that can receive timed events from the event scheduler through the callback for each
 * event. The callback includes the int channel the event was scheduled on, so one object can tell its
 * events apart.
 */
public interface EventTarget {
    /**
     * cancellationOffset is the time from the first scheduling on this channel up to dispatch, and
     * reschedules keep that first start time.
     */
    void onEvent(
            RenderContext renderContext,
            NodeTracker tracker,
            int channel,
            float cancellationOffset);
}
