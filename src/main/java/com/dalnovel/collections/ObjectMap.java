/*
 * Maps keys to values by storing each pair as a PooledPair in an ObjectSet, so lookups are linear
 * scans of that set. containsKey, get, getKey and remove each obtain a key-only pair as a probe
 * and recycle it in a finally block, even if the search throws. When an equal pair already exists,
 * put updates that stored pair's value, so the first key instance stays stored and getKey returns
 * it. copy and set rebuild the target by clearing it and then putting each entry of the source.
 */
package com.dalnovel.collections;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.pool.ObjectPool;

import java.util.Iterator;

public class ObjectMap implements PoolableMap {
    private static final ObjectPool pool = new ObjectPool(ObjectMap.class);
    private PoolableSet entries;

    private ObjectMap() {
        entries = ObjectSet.obtain();
    }

    private PoolableMap putAll(PoolableMap map) {
        clear();
        for (Iterator i = map.iterator(); i.hasNext(); ) {
            PooledPair mapEntry = (PooledPair) i.next();
            put(mapEntry.getFirst(), mapEntry.getSecond());
        }
        return this;
    }

    public static ObjectMap obtain() {
        ObjectMap map = (ObjectMap) pool.obtain();
        return map != null ? map : new ObjectMap();
    }

    @Override
    public final Copyable copy() {
        PoolableMap map = obtain();
        map.set(this);
        return map;
    }

    @Override
    public final Copyable set(Copyable other) {
        // Clearing first means the result holds only the other map's entries, not a merge with the
        // old ones.
        PoolableMap otherMap = (PoolableMap) other;
        clear();
        for (Iterator i = otherMap.iterator(); i.hasNext(); ) {
            PooledPair mapEntry = (PooledPair) i.next();
            put(mapEntry.getFirst(), mapEntry.getSecond());
        }
        return this;
    }

    @Override
    public final boolean put(Object key, Object value) {
        // The new pair doubles as the probe. If it finds a match, it is recycled and false is
        // returned; otherwise it becomes the stored entry and the set's add result is returned.
        PooledPair entry = PooledPair.obtain(key, value);
        PooledPair previousEntry = (PooledPair) entries.get(entry);
        if (previousEntry != null) {
            previousEntry.setSecond(value);
            entry.recycle();
            return false;
        } else {
            return entries.add(entry);
        }
    }

    @Override
    public final void recycle() {
        clear();
        pool.release(this);
    }

    @Override
    public final boolean containsKey(Object key) {
        // entries are matched by key only, so a value-less pair serves as lookup probe
        PooledPair valueLess = PooledPair.obtain(key, null);
        try {
            return entries.contains(valueLess);
        } finally {
            valueLess.recycle();
        }
    }

    @Override
    public final Object get(Object key) {
        PooledPair valueLess = PooledPair.obtain(key, null);
        try {
            PooledPair entry = (PooledPair) entries.get(valueLess);
            return entry == null ? null : entry.getSecond();
        } finally {
            valueLess.recycle();
        }
    }

    @Override
    public final Object getKey(Object key) {
        PooledPair valueLess = PooledPair.obtain(key, null);
        try {
            PooledPair entry = (PooledPair) entries.get(valueLess);
            return entry == null ? null : entry.getFirst();
        } finally {
            valueLess.recycle();
        }
    }

    @Override
    public final boolean remove(Object key) {
        PooledPair valueLess = PooledPair.obtain(key, null);
        try {
            // The set hands back the stored pair, which was obtained in put, so it is recycled
            // here; a miss returns null and then false.
            PooledPair entry = (PooledPair) entries.remove(valueLess);
            if (entry == null) {
                return false;
            } else {
                entry.recycle();
                return true;
            }
        } finally {
            valueLess.recycle();
        }
    }

    @Override
    public final boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public final int size() {
        return entries.size();
    }

    @Override
    public final void clear() {
        entries.clear();
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Iterator iterator() {
        return entries.iterator();
    }
}
