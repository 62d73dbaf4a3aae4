/*
 * Keeps a list of values in parallel arrays indexed by slot, so inserting and unlinking allocate
 * no node objects. insertAt takes the head of the free chain, doubling all three arrays when the
 * chain is empty, and splices that slot in after a given slot; freeIndex pushes a slot back onto
 * the chain. LinkedIterator edits next, previous, count and the free chain directly. listIterator
 * and iterator always return the same iterator instance, so starting a new traversal resets any
 * earlier one.
 */
package com.dalnovel.collections;

import com.dalnovel.core.pool.ObjectPool;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Doubly linked list stored in parallel arrays; slot 0 is the sentinel head,
 * unused slots are chained through {@code next} starting at {@code freeHead}.
 */
public class LinkedSet implements ObjectCollection {
    private static final ObjectPool pool = new ObjectPool(LinkedSet.class);
    private static final int INITIAL_CAPACITY = 32;
    private static final int NO_INDEX = -1;
    private static final int HEAD_INDEX = 0;

    Object[] values;
    int[] next;
    int[] previous;
    int freeHead;
    int count;
    private LinkedIterator iterator;

    private LinkedSet() {
        values = new Object[INITIAL_CAPACITY];
        next = new int[INITIAL_CAPACITY];
        previous = new int[INITIAL_CAPACITY];
        iterator = new LinkedIterator(this);
        // clear builds the empty sentinel and the free chain, so it must run after the arrays are
        // allocated.
        clear();
    }

    /**
     * Links each slot from index through the last to its successor, and the last slot to endIndex,
     * then returns index as the new chain head; at length 32, linkFree(1, -1) chains slots 1 to 31
     * and ends in -1.
     */
    private int linkFree(int index, int endIndex) {
        for (int i = index; i < next.length; i++)
            next[i] = i + 1;
        next[next.length - 1] = endIndex;
        return index;
    }

    /**
     * Inserts after slot index and returns the new slot; an empty free chain doubles the arrays,
     * e.g. 32 to 64, freeing slots 32 to 63.
     */
    int insertAt(int index, Object value) {
        if (freeHead == NO_INDEX) {
            int oldLength = values.length;
            int newLength = oldLength * 2;
            values = Arrays.copyOf(values, newLength);
            next = Arrays.copyOf(next, newLength);
            previous = Arrays.copyOf(previous, newLength);
            freeHead = linkFree(oldLength, freeHead);
        }
        int newIndex = freeHead;
        freeHead = next[freeHead];
        // next[index] is read twice before it is overwritten, giving the old successor its back
        // link and the new slot its forward link.
        previous[next[index]] = newIndex;
        next[newIndex] = next[index];
        next[index] = newIndex;
        previous[newIndex] = index;
        values[newIndex] = value;
        count++;
        return newIndex;
    }

    public static LinkedSet obtain() {
        LinkedSet linkedSet = (LinkedSet) pool.obtain();
        if (linkedSet == null)
            linkedSet = new LinkedSet();
        return linkedSet;
    }

    /**
     * A negative index counts from the end, with -1 meaning count; the walk starts at the nearer
     * end. For example, with count 5, index 2 steps forward twice from the head and index 4 steps
     * back once from the tail.
     */
    private ListIterator listIteratorAt(int index) {
        if (index < 0)
            index = count + 1 + index;
        if (index < 0 || index > count)
            throw new IllegalArgumentException();
        if (index * 2 <= count) {
            iterator.seek(HEAD_INDEX);
            while (index-- > 0)
                iterator.next();
        } else {
            iterator.seek(previous[HEAD_INDEX]);
            while (index++ < count)
                iterator.previous();
        }
        return iterator;
    }

    void freeIndex(int index) {
        next[index] = freeHead;
        freeHead = index;
    }

    private void addFirst(Object value) {
        insertAt(HEAD_INDEX, value);
    }

    private void grow() {
        int oldLength = values.length;
        int newLength = oldLength * 2;
        values = Arrays.copyOf(values, newLength);
        next = Arrays.copyOf(next, newLength);
        previous = Arrays.copyOf(previous, newLength);
        freeHead = linkFree(oldLength, freeHead);
    }

    private int allocIndex() {
        if (freeHead == NO_INDEX) {
            int oldLength = values.length;
            int newLength = oldLength * 2;
            values = Arrays.copyOf(values, newLength);
            next = Arrays.copyOf(next, newLength);
            previous = Arrays.copyOf(previous, newLength);
            freeHead = linkFree(oldLength, freeHead);
        }
        int newIndex = freeHead;
        freeHead = next[freeHead];
        return newIndex;
    }

    public final void add(Object value) {
        // previous of the head is the tail, or the head itself when the list is empty, so add
        // appends at the end.
        insertAt(previous[HEAD_INDEX], value);
    }

    @Override
    public final void recycle() {
        clear();
        pool.release(this);
    }

    public final ListIterator listIterator() {
        iterator.seek(HEAD_INDEX);
        return iterator;
    }

    public final boolean isEmpty() {
        return count == 0;
    }

    public final int size() {
        return count;
    }

    public final void clear() {
        Arrays.fill(values, null);
        // An empty list is the head linked to itself in both directions.
        next[HEAD_INDEX] = HEAD_INDEX;
        previous[HEAD_INDEX] = HEAD_INDEX;
        freeHead = linkFree(HEAD_INDEX + 1, NO_INDEX);
        count = 0;
    }

    @Override
    public Iterator iterator() {
        return listIterator();
    }
}
