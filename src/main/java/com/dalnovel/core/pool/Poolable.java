/*
 * Interface whose default release simply calls recycle.
 */
package com.dalnovel.core.pool;

/**
 * An object that returns to its pool when recycled.
 */
public interface Poolable
{
	void recycle();

	default void release()
	{
		recycle();
	}
}
