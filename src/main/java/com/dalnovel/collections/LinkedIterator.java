/*
 * Walks a LinkedSet's parallel arrays in both directions by slot. cursor is the slot last stepped
 * past, with the head sentinel meaning before the first element: next advances and returns the new
 * cursor's value, while previous returns the cursor's value and then steps back. lastReturned
 * marks the slot that remove and set act on. It is -1 after seek, add or remove, and then both of
 * those throw IllegalStateException.
 */
package com.dalnovel.collections;

import java.util.ListIterator;
import java.util.NoSuchElementException;

final class LinkedIterator implements ListIterator {
    final LinkedSet owner;
    private int lastReturned, cursor;

    LinkedIterator(LinkedSet owner) {
        this.owner = owner;
    }

    public final void seek(int index) {
        lastReturned = -1;
        cursor = index;
    }

    @Override
    public final void add(Object obj) {
        lastReturned = -1;
        // The new element goes right after cursor and becomes the cursor, so the following next
        // returns whatever came after the insertion point.
        cursor = owner.insertAt(cursor, obj);
    }

    @Override
    public final boolean hasNext() {
        // slot 0 is the list's sentinel head
        return owner.next[cursor] != 0;
    }

    @Override
    public final boolean hasPrevious() {
        return cursor != 0;
    }

    @Override
    public final Object next() {
        if (!hasNext())
            throw new NoSuchElementException();
        cursor = owner.next[cursor];
        lastReturned = cursor;
        return owner.values[cursor];
    }

    @Override
    public final int nextIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object previous() {
        if (!hasPrevious())
            throw new NoSuchElementException();
        lastReturned = cursor;
        cursor = owner.previous[cursor];
        return owner.values[lastReturned];
    }

    @Override
    public final int previousIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void remove() {
        if (lastReturned == -1)
            throw new IllegalStateException();
        // After next the cursor is the removed slot, so it backs up first; after previous the
        // cursor already sits before it.
        if (lastReturned == cursor)
            cursor = owner.previous[cursor];
        owner.next[owner.previous[lastReturned]] = owner.next[lastReturned];
        owner.previous[owner.next[lastReturned]] = owner.previous[lastReturned];
        owner.values[lastReturned] = null;
        owner.freeIndex(lastReturned);
        lastReturned = -1;
        owner.count--;
    }

    @Override
    public final void set(Object obj) {
        if (lastReturned == -1)
            throw new IllegalStateException();
        owner.values[lastReturned] = obj;
    }
}
