/*
 * Growable array of primitive shorts, pooled through obtain and recycle; add appends, doubling
 * capacity when full, and toArray returns a trimmed copy. Emptying only resets count, since shorts
 * hold no references, so old values stay in the array until overwritten. copy and set go through
 * copyFrom, which grows the target until the source's count fits and then copies element by
 * element.
 */
package com.dalnovel.collections;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;

import java.util.Arrays;
import java.util.NoSuchElementException;

public class ShortList implements Copyable, Poolable, Cloneable {
	private static final int INITIAL_CAPACITY = 32;
	private static final ObjectPool pool = new ObjectPool(ShortList.class);
	
	private short[] elements;
	private int count;
	
	private ShortList() {
		elements = new short[INITIAL_CAPACITY];
		count = 0;
	}
	
	private ShortList copyFrom(ShortList other) {
		count = 0;
		while (elements.length < other.count) {
			grow();
		}
		for (int i = 0; i < other.count; i++) {
			elements[i] = other.elements[i];
		}
		count = other.count;
		return this;
	}
	
	private short get(int index) {
		// The index must lie between 0 and count minus one; anything else throws
		// IllegalArgumentException rather than IndexOutOfBoundsException.
		if (index < 0 || index >= count)
			throw new IllegalArgumentException();
		return elements[index];
	}
	
	public static ShortList obtain() {
		ShortList sl = (ShortList) pool.obtain();
		if (sl != null) {
			sl.count = 0;
		} else {
			sl = new ShortList();
		}
		return sl;
	}
	
	private short peek() {
		if (count == 0)
			throw new NoSuchElementException();
		return elements[count - 1];
	}
	
	private short pop() {
		if (count == 0)
			throw new NoSuchElementException();
		// Reads the top before decrementing; for example, after adding 3 then 9, pop returns 9 and
		// leaves count at 1.
		short s = elements[count - 1];
		count--;
		return s;
	}
	
	private void clear() {
		count = 0;
	}
	
	private boolean isEmpty() {
		return count == 0;
	}
	
	private int size() {
		return count;
	}
	
	private void grow() {
		elements = Arrays.copyOf(elements, elements.length * 2);
	}
	
	private ShortList duplicate() {
		ShortList sl = obtain();
		sl.copyFrom(this);
		return sl;
	}
	
	@Override
	public final Copyable copy() {
		return duplicate();
	}
	
	@Override
	public final Copyable set(Copyable other) {
		return copyFrom((ShortList) other);
	}
	
	public final void add(short element) {
		if (count == elements.length)
			grow();
		elements[count++] = element;
	}
	
	@Override
	public final void recycle() {
		count = 0;
		pool.release(this);
	}
	
	@Override
	public Object clone() {
		return copy();
	}
	
	public final short[] toArray() {
		// Copies only the first count values, so spare capacity is not exposed; an empty list
		// gives a zero-length array.
		return Arrays.copyOf(elements, count);
	}
	
	@Override
	public boolean equals(Object o) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public int hashCode() {
		throw new UnsupportedOperationException();
	}
}
