/*
 * Holds distinct objects in a growable array with no hashing, so add, contains, get and remove
 * each scan linearly. indexOf compares the probe's hash code with each element's before calling
 * equals. remove fills the gap with the last element, so iteration order shifts after removals.
 * iterator returns one shared ArrayIterator reset to the current array and count, so a new
 * iteration restarts any earlier one.
 */
package com.dalnovel.collections;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.pool.ObjectPool;

import java.util.Arrays;
import java.util.Iterator;

public class ObjectSet implements PoolableSet {
    private static final ObjectPool pool =
            new ObjectPool(ObjectSet.class);
    private static final int INITIAL_CAPACITY = 32;
    private Object[] elements;
    private int count;
    private ArrayIterator iterator;

    private ObjectSet() {
        elements = new Object[INITIAL_CAPACITY];
        count = 0;
        iterator = new ArrayIterator();
    }

    private PoolableSet copyFrom(PoolableSet set) {
        clear();
        // Doubles until the capacity reaches the source size, e.g. 32 to 64 to 128 for 100
        // elements.
        while (elements.length < set.size())
            grow();
        count = set.size();
        int i = 0;
        for (Object o : set)
            elements[i++] = o;
        count = set.size();
        return this;
    }

    public static ObjectSet obtain() {
        ObjectSet os = (ObjectSet) pool.obtain();
        if (os != null)
            os.count = 0;
        else
            os = new ObjectSet();
        return os;
    }

    private int indexOf(Object obj) {
        int hc = obj.hashCode();
        for (int i = 0; i < count; i++) {
            Object e = elements[i];
            if (e.hashCode() == hc && e.equals(obj))
                return i;
        }
        return -1;
    }

    private ObjectSet duplicate() {
        ObjectSet os = obtain();
        os.copyFrom(this);
        return os;
    }

    private void grow() {
        elements = Arrays.copyOf(elements, elements.length * 2);
    }

    @Override
    public final Copyable copy() {
        return duplicate();
    }

    @Override
    public final Copyable set(Copyable other) {
        return copyFrom((PoolableSet) other);
    }

    @Override
    public final boolean add(Object obj) {
        // An element equal to one already stored is rejected with false, and the stored instance
        // stays in place.
        if (contains(obj)) {
            return false;
        } else {
            // A full array doubles, e.g. the 33rd add grows 32 slots to 64.
            if (count == elements.length)
                grow();
            elements[count++] = obj;
            return true;
        }
    }

    @Override
    public final Object remove(Object obj) {
        int index = indexOf(obj);
        Object removed = null;
        if (index >= 0) {
            // order is not kept: the last element fills the gap
            removed = elements[index];
            elements[index] = elements[--count];
            // Nulling the vacated last slot drops its reference; for example, removing a from [a,
            // b, c] leaves [c, b].
            elements[count] = null;
        }
        return removed;
    }

    @Override
    public final void recycle() {
        clear();
        pool.release(this);
    }

    @Override
    public final Object get(Object key) {
        int index = indexOf(key);
        // Returns the stored equal instance rather than the argument, which is how ObjectMap turns
        // a probe into its entry.
        return index < 0 ? null : elements[index];
    }

    @Override
    public final boolean isEmpty() {
        return count == 0;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public final int size() {
        return count;
    }

    @Override
    public boolean equals(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        // Only the first count slots can hold references, so only those are nulled.
        Arrays.fill(elements, 0, count, null);
        count = 0;
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Iterator iterator() {
        // The iterator reads the array as it is now; if a later add grows the array, the iterator
        // keeps the old one.
        iterator.reset(elements, count);
        return iterator;
    }
}
