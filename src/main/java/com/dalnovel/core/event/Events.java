/*
 * Static helpers that return the listener unchanged, so removing either the result or the original
 * matches the same object.
 */
package com.dalnovel.core.event;

/**
 * Adapts listeners for registration; the result is removed by passing either it or the listener.
 */
public final class Events
{
	private Events()
	{
	}

	public static Listener wrap(final Listener listener)
	{
		return listener;
	}

	public static Listener of(final Listener listener)
	{
		return wrap(listener);
	}
}
