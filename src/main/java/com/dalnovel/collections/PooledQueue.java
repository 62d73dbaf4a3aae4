/*
 * Queue wrapper over a pooled LinkedSet. add goes straight to the set, and poll reads and removes
 * whatever the set's iterator yields first. Each obtain attaches a freshly obtained set, and
 * recycle returns that set to its pool along with the queue.
 */
package com.dalnovel.collections;

import com.dalnovel.core.pool.ObjectPool;

import java.util.Iterator;
import java.util.ListIterator;

public class PooledQueue implements ObjectCollection {
    private static final ObjectPool POOL = new ObjectPool(PooledQueue.class);

    private LinkedSet queue;

    private PooledQueue() {

    }

    public static PooledQueue obtain() {
        PooledQueue result = (PooledQueue) POOL.obtain();
        if (result == null) {
            result = new PooledQueue();
        }
        // The set is assigned even for a reused queue, because recycle gave the previous set back.
        result.queue = LinkedSet.obtain();
        return result;
    }

    public final void drainTo(PooledQueue queue) {
        while (!this.queue.isEmpty()) {
            // Moves elements one poll at a time until this queue is empty, so the target receives
            // them in poll order.
            queue.add(poll());
        }
    }

    public final void add(Object object) {
        queue.add(object);
    }

    @Override
    public Iterator iterator() {
        return queue.listIterator();
    }

    public final Object poll() {
        final ListIterator iter = queue.listIterator();
        final Object result = iter.next();
        iter.remove();
        return result;
    }

    @Override
    public final boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public final int size() {
        return queue.size();
    }

    @Override
    public final void clear() {
        queue.clear();
    }

    @Override
    public final void recycle() {
        queue.recycle();
        POOL.release(this);
    }
}
