/*
 * Pooled wrapper of an int, compared and hashed by its value; for example, obtain(7) equals any
 * other PooledInt holding 7 and hashes to 7.
 */
package com.dalnovel.pooling;

import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;

public class PooledInt implements Poolable {
	private static final ObjectPool pool = new ObjectPool(PooledInt.class);
	
	private int value;
	
	private PooledInt(int value) {
		this.value = value;
	}
	
	public static PooledInt obtain(int value) {
		PooledInt pooledInt = (PooledInt) pool.obtain();
		if (pooledInt == null) {
			pooledInt = new PooledInt(value);
		} else {
			// An instance taken from the pool has its value overwritten here.
			pooledInt.value = value;
		}
		return pooledInt;
	}
	
	public final int getValue() {
		return value;
	}
	
	@Override
	public final void recycle() {
		pool.release(this);
	}
	
	@Override
	public boolean equals(Object o) {
		return (o instanceof PooledInt) && value == ((PooledInt) o).value;
	}
	
	@Override
	public int hashCode() {
		return value;
	}
}
