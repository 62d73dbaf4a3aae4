/*
 * Forward, read-only iteration over the first size slots of an array; reset retargets the same
 * instance, so one iterator serves successive traversals.
 */
package com.dalnovel.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class ArrayIterator implements Iterator {
	private Object[] elements;
	private int index, size;
	
	/**
	 * Keeps the caller's array itself, not a copy, so later writes to its first size slots show up
	 * in iteration.
	 */
	public final void reset(Object[] elements, int size) {
		this.elements = elements;
		this.index = 0;
		this.size = size;
	}

	@Override
	public final boolean hasNext() {
		return (index < size);
	}
	
	@Override
	public final Object next() {
		if (index >= size)
			throw new NoSuchElementException();
		return elements[index++];
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
