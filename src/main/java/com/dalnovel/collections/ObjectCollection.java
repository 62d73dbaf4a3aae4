package com.dalnovel.collections;

import com.dalnovel.core.lifecycle.Poolable;

/**
 * Pooled, iterable collection. recycle() hands it back to its pool.
 */
public interface ObjectCollection extends Poolable, Iterable {
	public boolean isEmpty();
	
	public int size();
	
	public void clear();
}
