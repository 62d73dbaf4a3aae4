/*
 * Keeps objects in a pooled singly linked list whose nodes are array slots, with both arrays
 * doubled when no free slot remains. add always splices at the head, so iteration yields the
 * newest element first. listIterator hands out one shared ListCursor that edits the arrays in
 * place, so each call restarts any walk in progress. clear keeps the capacity but rebuilds the
 * free chain.
 */
package com.dalnovel.collections;

import com.dalnovel.core.pool.ObjectPool;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ListIterator;

// Singly linked list kept in parallel arrays: slot 0 is the head sentinel,
// unused slots are chained into a free list starting at freeHead.
public class ObjectLinkedList implements ObjectCollection {
    private static final int HEAD = 0;
    private static final int NO_FREE_SLOT = -1;
    private static final int INITIAL_CAPACITY = 32;
    private static final ObjectPool POOL = new ObjectPool(ObjectLinkedList.class);

    Object[] values = new Object[INITIAL_CAPACITY];
    int[] links = new int[INITIAL_CAPACITY];
    int size;
    int freeHead;
    private ListCursor listCursor;

    /**
     * Chains each slot from start onward to its successor and points the last one at tail, then
     * returns start as the new free head; clear passes tail -1, giving 1→2→…→31→-1 for 32 slots.
     */
    private int initLinks(int start, int tail) {
        for (int i = start; i < links.length; i++) {
            links[i] = i + 1;
        }
        links[links.length - 1] = tail;
        return start;
    }

    private void grow() {
        int i = values.length;

        values = Arrays.copyOf(values, values.length * 2);
        links = Arrays.copyOf(links, links.length * 2);

        // grow is only reached when freeHead is -1, so the new slots end the chain the same way.
        freeHead = initLinks(i, freeHead);
    }

    int insert(int parent, Object object) {
        if (freeHead == NO_FREE_SLOT) {
            grow();
        }

        int newNode = freeHead;
        freeHead = links[freeHead];
        // The new node inherits parent's successor, so a node inserted after the last one gets
        // link 0, the end marker.
        links[newNode] = links[parent];
        links[parent] = newNode;

        values[newNode] = object;
        size++;
        return newNode;
    }

    private ObjectLinkedList() {
        listCursor = new ListCursor(this);

        clear();
    }

    public static ObjectLinkedList obtain() {
        ObjectLinkedList result = (ObjectLinkedList) POOL.obtain();
        if (result == null) {
            result = new ObjectLinkedList();
        }
        return result;
    }

    @Override
    public final void recycle() {
        clear();

        POOL.release(this);
    }

    public final ListIterator listIterator() {
        listCursor.reset();
        return listCursor;
    }

    public final void add(Object object) {
        int node = insert(HEAD, object);
        // If the shared cursor has just returned the first node, its predecessor was the head. The
        // new node now sits between them, so lastIndex moves to it and remove still unlinks the
        // right node.
        if (listCursor.lastIndex == HEAD) {
            listCursor.lastIndex = node;
        }
    }

    @Override
    public final boolean isEmpty() {
        return size == 0;
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final void clear() {
        Arrays.fill(values, null);

        links[HEAD] = HEAD;
        freeHead = initLinks(HEAD + 1, NO_FREE_SLOT);
        size = 0;
    }

    @Override
    public Iterator iterator() {
        return listIterator();
    }
}
