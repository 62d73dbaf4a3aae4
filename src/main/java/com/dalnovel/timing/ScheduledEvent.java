package com.dalnovel.timing;

import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;

/**
 * A scheduled event is a wrapper around an {@link EventTarget} that allows splitting
 * out the event handling target and the position on the timeline of the event.
 */
class ScheduledEvent implements Poolable, Comparable {

    /** Our event target to send the event to when it's due. */
    EventTarget target;

    /** The integral ID of the event to be handed to the callback */
    int channel;

    /** The position on the timeline that this event is due */
    float time;

    /** An inactive event is skipped when it becomes due */
    boolean active;

    /** The time when this event started to be registered */
    float startTime;

    /** Pool of recycled events */
    private static final ObjectPool POOL = new ObjectPool(ScheduledEvent.class);

    /**
     * Instances come from {@link #obtain(EventTarget, int, float, float)}.
     */
    private ScheduledEvent() { }

    public static ScheduledEvent obtain(EventTarget target, int channel, float time, float startTime) {
        // POOL.obtain may return null, and a new instance is made in that case.
        ScheduledEvent newEvent = (ScheduledEvent) POOL.obtain();
        if (newEvent == null) {
            newEvent = new ScheduledEvent();
        }
        newEvent.target = target;
        newEvent.channel = channel;
        newEvent.time = time;
        // Every field is set again because a pooled instance keeps the values from its last use.
        newEvent.active = true;
        newEvent.startTime = startTime;
        return newEvent;
    }

    @Override
    public final void recycle() {
        // The event must not be touched after this call. EventScheduler recycles each event once,
        // when it leaves the heap.
        POOL.release(this);
    }

    @Override
    public int compareTo(Object rval) {
        return compareByTime((ScheduledEvent) rval);
    }

    private final int compareByTime(final ScheduledEvent rval) {
        // Ordering is by due time only. Float.compare puts -0 before 0 and NaN after everything,
        // and events with equal times have no set order.
        return Float.compare(time, rval.time);
    }
}
