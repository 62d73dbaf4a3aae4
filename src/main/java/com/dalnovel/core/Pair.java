/*
 * Two-value holder compared and hashed by both values; obtain reuses a pooled instance by
 * overwriting its fields, and recycle nulls them before releasing it.
 */
package com.dalnovel.core;

import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;

public final class Pair<A, B> implements Poolable {
    private static final ObjectPool pool =
            new ObjectPool(Pair.class);

    private A first;
    private B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final A getFirst() {
        return first;
    }

    public final B getSecond() {
        return second;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Pair && Equality.equal(first, ((Pair) obj).first) &&
                Equality.equal(second, ((Pair) obj).second);
    }

    @Override
    public final int hashCode() {
        // Component hashes 1 and 2 give 31 times 1 plus 2, which is 33; swapped, they give 63.
        return 31 * Hashes.hashOf(first) + Hashes.hashOf(second);
    }

    public static <A, B> Pair<A, B> obtain(A first, B second) {
        Pair<A, B> pair = (Pair<A, B>) pool.obtain();
        if (pair != null) {
            pair.first = first;
            pair.second = second;
        } else {
            pair = new Pair<A, B>(first, second);
        }
        return pair;
    }

    @Override
    public final void recycle() {
        // Nulling the fields stops the pooled instance from holding the values alive.
        first = null;
        second = null;
        pool.release(this);
    }
}
