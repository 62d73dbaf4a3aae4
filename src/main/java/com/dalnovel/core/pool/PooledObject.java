/*
 * Base class that pairs an object with its pool; markInUse arms it for one return.
 */
package com.dalnovel.core.pool;

/**
 * A poolable object that knows its pool; recycle returns it there once per use.
 */
public abstract class PooledObject
	implements Poolable
{
	private final ObjectPool pool;

	private boolean inUse;

	protected PooledObject(final ObjectPool pool)
	{
		this.pool = pool;
	}

	protected final void markInUse()
	{
		inUse = true;
	}

	@Override
	public void recycle()
	{
		// Clearing the flag first makes a second recycle do nothing, so the object never enters
		// the pool twice.
		if (inUse) {
			inUse = false;
			pool.release(this);
		}
	}
}
