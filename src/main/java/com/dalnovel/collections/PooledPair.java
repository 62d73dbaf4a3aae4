/*
 * Pooled two-field holder whose equality and hash use only the first value, so pairs can act as
 * entries looked up by first. obtain reuses a released instance by overwriting both fields, or
 * builds a new one when the pool is empty.
 */
package com.dalnovel.collections;

import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;

public class PooledPair implements Poolable {
    private static final ObjectPool POOL = new ObjectPool(PooledPair.class);

    private Object first;
    private Object second;

    private PooledPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static PooledPair obtain(Object first, Object second) {
        PooledPair result = (PooledPair) POOL.obtain();
        if (result == null) {
            result = new PooledPair(first, second);
        } else {
            result.first = first;
            result.second = second;
        }
        return result;
    }

    public final Object getFirst() {
        return first;
    }
    public final Object getSecond() { return second; }
    public final void setSecond(Object object) {
        second = object;
    }

    @Override
    public boolean equals(Object object) {
        // Pairs with equal firsts are equal whatever their seconds, which matches hashCode.
        return object instanceof PooledPair && first.equals(((PooledPair) object).first);
    }

    @Override
    public int hashCode() {
        return first.hashCode();
    }

    @Override
    public final void recycle() {
        // Only first is cleared; second stays referenced until obtain overwrites it on reuse.
        first = null;
        POOL.release(this);
    }
}
