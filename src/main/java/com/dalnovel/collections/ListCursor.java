/*
 * Forward-only ListIterator over an ObjectLinkedList that walks its link array directly. cursor
 * holds the slot of the node last returned, with 0 meaning the head sentinel. lastIndex holds that
 * node's predecessor so remove can splice it out, and -1 there forbids remove and set. Because the
 * last node links back to slot 0, a zero link ends the walk.
 */
package com.dalnovel.collections;

import java.util.ListIterator;
import java.util.NoSuchElementException;

final class ListCursor implements ListIterator {
    int cursor, lastIndex;
    final ObjectLinkedList list;

    ListCursor(ObjectLinkedList list) {
        this.list = list;
    }

    public final void reset() {
        cursor = 0; // head sentinel
        lastIndex = -1; // nothing to remove or set
    }

    @Override
    public final void add(Object object) {
        // Clearing lastIndex forbids remove or set right after add. The new node goes after cursor
        // and becomes the cursor, so repeated adds keep their call order.
        lastIndex = -1;
        cursor = list.insert(cursor, object);
    }

    @Override
    public final boolean hasNext() {
        return list.links[cursor] != 0;
    }

    @Override
    public final boolean hasPrevious() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        lastIndex = cursor;
        cursor = list.links[cursor];
        return list.values[cursor];
    }

    @Override
    public final int nextIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object previous() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int previousIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void remove() {
        if (cursor == 0 || lastIndex == -1) {
            throw new IllegalStateException();
        }
        list.links[lastIndex] = list.links[cursor]; // unlink the current node

        list.values[cursor] = null;
        list.links[cursor] = list.freeHead; // makes this cell the new free head
        list.freeHead = cursor;

        // Stepping back to the predecessor makes the next call to next return the node that
        // followed the removed one.
        cursor = lastIndex;
        lastIndex = -1;
        list.size--;
    }

    @Override
    public final void set(Object object) {
        if (cursor == 0 || lastIndex == -1) {
            throw new IllegalStateException();
        }
        list.values[cursor] = object;
    }
}
