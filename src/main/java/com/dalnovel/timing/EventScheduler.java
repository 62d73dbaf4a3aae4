package com.dalnovel.timing;

import com.dalnovel.core.Pair;
import com.dalnovel.collections.BinaryHeap;
import com.dalnovel.collections.ObjectMap;
import com.dalnovel.collections.ObjectStack;
import com.dalnovel.pooling.PooledInt;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.node.NodeTracker;

/**
 * Schedules timed events in event order through the update call.
 */
public final class EventScheduler {
    /** Time accumulated by the update calls */
    private float elapsed = 0;
    /** Actual event queue for scheduled items */
    private BinaryHeap pendingQueue;
    /** Lookup for active heap items for cancellations */
    private ObjectMap activeMap;
    /** Events that became due in the current update */
    private ObjectStack dueEvents;

    /**
     * Creates a new event scheduler with a binary heap for the internals.
     */
    public EventScheduler() {
        this.pendingQueue = BinaryHeap.obtain();
        this.activeMap = ObjectMap.obtain();
        this.dueEvents = ObjectStack.obtain();
    }

    /**
     * Updates the state of the scheduler
     */
    public final void update(RenderContext renderContext, NodeTracker tracker, float dtMS) {
        elapsed = elapsed + dtMS;
        // Only events due strictly before elapsed are taken. An event due exactly at elapsed waits
        // for the next update.
        while (pendingQueue.size() > 0 && ((ScheduledEvent) pendingQueue.peek()).time < elapsed) {
            dueEvents.add(pendingQueue.poll());
        }
        // Due events are drained from the heap before any handler runs, so handlers that schedule
        // or cancel never alter the drain.
        for (int i = 0; i < dueEvents.size(); ++i) {
            ScheduledEvent e = (ScheduledEvent) dueEvents.get(i);
            if (e.active) {
                // The map entry is removed before onEvent, so the handler can schedule the same
                // channel again as a fresh event.
                cancel(e.target, e.channel);
                // The last argument is the time since the first of any replaced schedules on this
                // channel, because schedule carries startTime over.
                e.target.onEvent(renderContext, tracker, e.channel, elapsed - e.startTime);
            }
            // Every dequeued event is recycled exactly once, whether it is active or not. Inactive
            // ones were replaced or cancelled.
            e.recycle();
        }
        dueEvents.clear();
    }

    /**
     * Cancels the pending event of the given target and channel, if there is one.
     */
    public final void cancel(EventTarget sink, int eventChannel) {
        // This temporary lookup key is always recycled at the end, whether or not an entry exists.
        final Pair key = Pair.obtain(sink, PooledInt.obtain(eventChannel));
        final ScheduledEvent old = (ScheduledEvent) activeMap.get(key);
        if (old != null) {
            old.active = false;
            // The key stored in the map is recycled once the entry is removed.
            Pair storedKey = (Pair) activeMap.getKey(key);
            activeMap.remove(key);
            ((PooledInt)storedKey.getSecond()).recycle();
            storedKey.recycle();
        }
        ((PooledInt)key.getSecond()).recycle();
        key.recycle();
    }

    public final void schedule(EventTarget sink, int eventChannel, float dt) {
        // An infinite delay schedules nothing and only cancels any pending event.
        if (dt == FloatMath2.positiveInfinity()) {
            cancel(sink, eventChannel);
        } else {
            ScheduledEvent newEvent =
                    ScheduledEvent.obtain(sink,
                            eventChannel,
                            FloatMath2.subtractNonPositive(elapsed, dt),
                            elapsed);

            Pair key = Pair.obtain(sink, PooledInt.obtain(eventChannel));
            ScheduledEvent old = (ScheduledEvent) activeMap.get(key);
            // The old event stays in the heap and is skipped once it comes due.
            if (old != null) {
                // Cancel the event so it doesn't get dispatched, then set so this new object
                // also holds the startTime of the old event.
                old.active = false;
                newEvent.startTime = old.startTime;
                // Then replace the old scheduled event in the activeMap
                activeMap.put(key, newEvent);
                ((PooledInt)key.getSecond()).recycle();
                key.recycle();
            } else {
                activeMap.put(key, newEvent);
            }

            pendingQueue.add(newEvent);
        }
    }
}
