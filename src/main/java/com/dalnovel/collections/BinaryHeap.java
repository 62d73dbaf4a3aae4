package com.dalnovel.collections;

import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;

import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * Array-backed min-heap: heap[0] is the smallest element by compareTo, and the children of i sit
 * at 2i+1 and 2i+2.
 */
public class BinaryHeap implements Poolable {
    private static final ObjectPool POOL = new ObjectPool(BinaryHeap.class);
    private static final int INITIAL_CAPACITY = 32;

    private Object[] heap;
    private int size = 0;

    private BinaryHeap() {
        heap = new Object[INITIAL_CAPACITY];
    }

    private static int parentIndex(int index) {
        // Integer division maps both children to one parent; e.g. indices 3 and 4 both give 1, and
        // 1 and 2 give 0.
        return (index - 1) / 2;
    }

    private static int leftChildIndex(int index) {
        return index * 2 + 1;
    }

    private static int rightChildIndex(int index) {
        return index * 2 + 2;
    }

    private static BinaryHeap obtainInstance() {
        BinaryHeap result = (BinaryHeap) POOL.obtain();
        if (result == null) {
            result = new BinaryHeap();
        }
        return result;
    }

    public static BinaryHeap obtain() {
        BinaryHeap result = (BinaryHeap) POOL.obtain();
        if (result == null) {
            result = new BinaryHeap();
        }
        return result;
    }

    private boolean isEmpty() {
        return size == 0;
    }

    private void grow() {
        // Doubles capacity, e.g. 32 -> 64, when add finds the array full.
        heap = Arrays.copyOf(heap, heap.length * 2);
    }

    public final int size() {
        return size;
    }

    public final void add(Comparable object) {
        if (size == heap.length) {
            grow();
        }

        // We "insert" the element first at the last position in the array
        // and then "percolate up": larger parents are moved down
        // until we find the correct spot for it.

        int index = size++;
        // Strict > 0 means an element equal to its parent stops below it, so equal elements come
        // out in no guaranteed order.
        while (index != 0 && ((Comparable) heap[parentIndex(index)]).compareTo(object) > 0) {
            heap[index] = heap[parentIndex(index)];
            index = parentIndex(index);
        }

        heap[index] = object;
    }

    public final Comparable poll() {
        if (size == 0) {
            throw new NoSuchElementException();
        }

        // Remove first element so we can return it later
        Comparable toRemove = (Comparable) heap[0];

        // To "remove" an element, we first move the last element
        // of the array to the root, and then "percolate down" until we find the correct spot.
        // Look for the swap with the smallest element each time.

        heap[0] = heap[--size];
        int index = 0;
        while (index < size) {
            int min = index;
            int left = leftChildIndex(index);
            int right = rightChildIndex(index);
            // Set 'min' to the index with minimum value
            if (left < size && ((Comparable) heap[min]).compareTo(heap[left]) > 0) {
                min = left;
            }
            if (right < size && ((Comparable) heap[min]).compareTo(heap[right]) > 0) {
                min = right;
            }
            if (min == index) {
                // We're done looking for swaps
                break;
            }

            Object tmp = heap[index];
            heap[index] = heap[min];
            heap[min] = tmp;
            index = min;
        }

        return toRemove;
    }

    public final Comparable peek() {
        // Throws on empty instead of returning null.
        if (size == 0) {
            throw new NoSuchElementException();
        }

        return (Comparable) heap[0];
    }

    @Override
    public final void recycle() {
        Arrays.fill(heap, 0, size, null);
        size = 0;
        POOL.release(this);
    }
}
