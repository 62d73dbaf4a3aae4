/*
 * Reusable x,y point drawn from a class-wide ObjectPool. obtain refills a pooled instance when the
 * pool has one and constructs one otherwise; recycle hands the point back for later reuse.
 */
package com.dalnovel.input;

import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;

public class PooledPoint implements Poolable {
	private final static ObjectPool POOL = new ObjectPool(PooledPoint.class);
	private float x, y;
	
	private PooledPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public static PooledPoint obtain(float x, float y) {
		PooledPoint pp = (PooledPoint) POOL.obtain();
		// A null result from the pool means nothing is free, so a new point is built with the
		// coordinates already set.
		if(pp == null) pp = new PooledPoint(x, y);
		else {
			pp.x = x;
			pp.y = y;
		}
		
		return pp;
	}
	
	public final float getX() {
		return this.x;
	}
	
	@Override
	public final void recycle() {
		POOL.release(this);
	}
	
	public final float getY() {
		return this.y;
	}
}
