/*
 * LIFO store of reusable objects. release pushes an object after type.cast rejects a foreign class
 * with ClassCastException, and obtain pops the most recently released one. Both methods lock the
 * pool, so threads may share it.
 */
package com.dalnovel.core.pool;

import java.util.ArrayList;

/**
 * Keeps released objects of one class for reuse. obtain returns null when none is kept, and the
 * caller then constructs one.
 */
public final class ObjectPool
{
	private final Class type;

	private final ArrayList<Object> free = new ArrayList<Object>();

	public ObjectPool(final Class type)
	{
		this.type = type;
	}

	public synchronized Object obtain()
	{
		return free.isEmpty() ? null : free.remove(free.size() - 1);
	}

	public synchronized void release(final Object object)
	{
		free.add(type.cast(object));
	}
}
