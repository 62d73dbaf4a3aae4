package com.dalnovel.core;

import com.dalnovel.collections.ObjectStack;
import com.dalnovel.core.lifecycle.ObjectPool;
import com.dalnovel.core.lifecycle.Poolable;

/**
 * Two-slot value holder. Two pairs are equal when both slots are equal, so a pair can serve as a
 * map or set key.
 */
public final class Pair implements Poolable {
    private static final ObjectPool pool =
            new ObjectPool(ObjectStack.class);

    private Object first;
    private Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final Object getFirst() {
        return first;
    }

    public final Object getSecond() {
        return second;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Pair && ObjectUtils.equal(first, ((Pair) obj).first) &&
                ObjectUtils.equal(second, ((Pair) obj).second);
    }

    @Override
    public final int hashCode() {
        return 31 * HashUtils.hashOf(first) + HashUtils.hashOf(second);
    }

    /**
     * Reuses a pooled instance when one is available and otherwise allocates. Either way, both
     * slots are taken from the arguments.
     */
    public static Pair obtain(Object first, Object second) {
        Pair pair = (Pair) pool.obtain();
        if (pair != null) {
            pair.first = first;
            pair.second = second;
        } else {
            pair = new Pair(first, second);
        }
        return pair;
    }

    @Override
    public final void recycle() {
        first = null;
        second = null;
        pool.release(this);
    }
}
