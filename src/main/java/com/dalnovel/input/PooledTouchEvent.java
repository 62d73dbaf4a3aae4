/*
 * Reusable touch record holding a TouchType and a Vector position, drawn from a class-wide
 * ObjectPool. obtain does not reset either field, so a reused event keeps the type and position it
 * last had until setType and setPosition are called.
 */
package com.dalnovel.input;

import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;
import com.dalnovel.geometry.Vector;

public class PooledTouchEvent implements Poolable {
	private final static ObjectPool POOL = new ObjectPool(PooledTouchEvent.class);
	private Vector position;
	private TouchType type;
	
	private PooledTouchEvent() {
		// Only freshly built events start at the zero vector; pooled ones keep their old position.
		this.position = Vector.zero();
	}
	
	public static PooledTouchEvent obtain() {
		PooledTouchEvent pte = (PooledTouchEvent) POOL.obtain();
		if(pte == null) pte = new PooledTouchEvent();
		return pte;
	}
	
	public final TouchType getType() {
		return this.type;
	}
	
	public final void setType(TouchType type) {
		this.type = type;
	}
	
	/**
	 * Stores the caller's Vector reference itself, so later changes to that vector show through
	 * getPosition.
	 */
	public final void setPosition(Vector v) {
		this.position = v;
	}
	
	@Override
	public final void recycle() {
		POOL.release(this);
	}
	
	public final Vector getPosition() {
		return position;
	}
}
