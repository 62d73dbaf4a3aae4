/*
 * Wraps a pooled ObjectLinkedList and gives it a pooled lifecycle. recycle clears and recycles the
 * list and drops the reference, so a reused instance needs obtain to hand it a fresh list.
 * Membership checks walk the list from the front, using the stored element's equals.
 */
package com.dalnovel.collections;

import com.dalnovel.core.pool.ObjectPool;

import java.util.Iterator;
import java.util.ListIterator;

public class ListBackedSet implements ObjectCollection {
	private static final ObjectPool pool = new ObjectPool(ListBackedSet.class);
	private ObjectLinkedList delegate;
	
	public ListBackedSet() {
		delegate = ObjectLinkedList.obtain();
	}
	
	private static ListBackedSet obtain() {
		ListBackedSet lbs = (ListBackedSet) pool.obtain();
		if (lbs != null) {
			lbs.delegate = ObjectLinkedList.obtain();
		} else {
			lbs = new ListBackedSet();
		}
		return lbs;
	}
	
	private boolean contains(Object o) {
		for (Object anObject : delegate) {
			if (anObject.equals(o))
				return true;
		}
		return false;
	}
	
	/**
	 * Scans the whole list before appending, so adding takes time linear in size and equal
	 * elements are stored once.
	 */
	private void addIfAbsent(Object element) {
		boolean exists = false;
		Iterator i = delegate.iterator();
		while (i.hasNext()) {
			if (i.next().equals(element)) {
				exists = true;
				break;
			}
		}
		if (!exists)
			delegate.add(element);
	}
	
	/**
	 * Removes only the first equal element, through the list iterator's remove.
	 */
	private void removeOne(Object element) {
		ListIterator i = delegate.listIterator();
		while (i.hasNext()) {
			if (i.next().equals(element)) {
				i.remove();
				break;
			}
		}
	}
	
	@Override
	public final void recycle() {
		delegate.clear();
		delegate.recycle();
		delegate = null;
		pool.release(this);
	}
	
	@Override
	public final boolean isEmpty() {
		return delegate.isEmpty();
	}
	
	@Override
	public final int size() {
		return delegate.size();
	}
	
	@Override
	public final void clear() {
		delegate.clear();
	}
	
	@Override
	public Iterator iterator() {
		return delegate.listIterator();
	}
}
