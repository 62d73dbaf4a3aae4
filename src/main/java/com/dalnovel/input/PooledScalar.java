/*
 * Reusable float holder backed by a class-wide ObjectPool. obtain either refills a pooled instance
 * or builds a new one, and recycle releases the instance back to that pool.
 */
package com.dalnovel.input;

import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;

public class PooledScalar implements Poolable {
	private final static ObjectPool POOL = new ObjectPool(PooledScalar.class);
	private float value;
	
	private PooledScalar(float value) {
		this.value = value;
	}
	
	private float getValue() {
		return this.value;
	}
	
	public static PooledScalar obtain(float value) {
		PooledScalar ps = (PooledScalar) POOL.obtain();
		if(ps == null) ps = new PooledScalar(value);
		else ps.value = value;
		return ps;
	}
	
	@Override
	public final void recycle() {
		POOL.release(this);
	}
}
