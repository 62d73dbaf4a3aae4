/*
 * Reusable float holder backed by a class-wide ObjectPool. obtain refills a pooled instance or
 * constructs one with the value, getValue reads it, and recycle releases it to the pool.
 */
package com.dalnovel.input;

import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;

public class PooledValue implements Poolable {
	private final static ObjectPool POOL = new ObjectPool(PooledValue.class);
	private float value;
	
	private PooledValue(float value) {
		this.value = value;
	}
	
	public static PooledValue obtain(float value) {
		PooledValue pv = (PooledValue) POOL.obtain();
		if(pv == null) pv = new PooledValue(value);
		else pv.value = value;
		
		return pv;
	}
	
	public final float getValue() {
		return this.value;
	}
	
	@Override
	public final void recycle() {
		POOL.release(this);
	}
}
