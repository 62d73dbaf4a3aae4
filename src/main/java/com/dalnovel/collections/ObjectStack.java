/*
 * Growable array used both as a stack and as an indexed, sortable list. add pushes, peek and pop
 * act on the last element added, and get and iteration run from the first added to the last.
 * Capacity doubles when full and never shrinks. iterator hands out one shared ArrayIterator reset
 * to the current contents, so a new iteration restarts any earlier one. Equality and hashing of
 * the stack itself throw UnsupportedOperationException.
 */
package com.dalnovel.collections;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.pool.ObjectPool;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ObjectStack<T> implements PoolableSortable<T>, PoolableStack<T> {
    private static final ObjectPool pool =
            new ObjectPool(ObjectStack.class);
    private static final int INITIAL_CAPACITY = 32;
    private Object[] elements;
    private int count;
    private ArrayIterator iterator;

    private ObjectStack() {
        elements = new Object[INITIAL_CAPACITY];
        count = 0;
        iterator = new ArrayIterator();
    }

    public static ObjectStack obtain() {
        ObjectStack s = (ObjectStack) pool.obtain();
        if (s != null)
            s.count = 0;
        else
            s = new ObjectStack();
        return s;
    }

    private void grow() {
        elements = Arrays.copyOf(elements, elements.length * 2);
    }

    private PoolableStack duplicate() {
        ObjectStack s = obtain();
        s.copyFrom(this);
        return s;
    }

    public final ObjectStack copyFrom(PoolableStack stack) {
        clear();
        // Grows before copying so every source element fits; count is set only after the loop.
        while (elements.length < stack.size())
            grow();
        int i = 0;
        for (Object o : stack)
            elements[i++] = o;
        count = stack.size();
        return this;
    }

    @Override
    public final Copyable copy() {
        return duplicate();
    }

    @Override
    public final Copyable set(Copyable other) {
        return copyFrom((PoolableStack) other);
    }

    @Override
    public final T get(int index) {
        if (index < 0 || index >= count)
            throw new IndexOutOfBoundsException(
                    "index: " + index + " is out of bounds, size: " + count);
        return (T) elements[index];
    }

    @Override
    public final void add(Object obj) {
        if (count == elements.length)
            grow();
        elements[count++] = obj;
    }

    @Override
    public final void sort(Comparator comparator) {
        // Only the first count slots are sorted, so null slots beyond count never reach the
        // comparator; Arrays.sort on objects is stable, so equal elements keep their order.
        Arrays.sort(elements, 0, count, comparator);
    }

    @Override
    public final Object[] toArray(Class arrayType) {
        // arrayType is the array class, such as String[].class; an element that is not assignable
        // to its component type throws ArrayStoreException.
        return Arrays.copyOfRange(elements, 0, count, arrayType);
    }

    @Override
    public final void recycle() {
        clear();
        pool.release(this);
    }

    @Override
    public final boolean isEmpty() {
        return count == 0;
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
        Arrays.fill(elements, 0, count, null);
        count = 0;
    }

    @Override
    public final Object peek() {
        if (count == 0)
            throw new NoSuchElementException();
        return elements[count - 1];
    }

    @Override
    public final Object pop() {
        if (count == 0)
            throw new NoSuchElementException();
        Object obj = elements[count - 1];
        // Nulling the popped slot drops the stack's reference to that element.
        elements[--count] = null;
        return obj;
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
    public Iterator<T> iterator() {
        iterator.reset(elements, count);
        return iterator;
    }
}
