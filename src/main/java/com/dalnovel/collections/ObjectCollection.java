/*
 * Pooled, iterable collection contract: emptiness, size and clearing in place.
 */
package com.dalnovel.collections;

import com.dalnovel.core.pool.Poolable;

public interface ObjectCollection<T> extends Poolable, Iterable<T> {
	public boolean isEmpty();
	
	public int size();
	
	public void clear();
}
