/*
 * Fans events out synchronously. dispatch walks the listener array in order, post delivers at
 * once, and enqueue stores events until process drains them. Every change swaps in a new listener
 * array instead of editing the old one, so a dispatch already running keeps iterating its old
 * snapshot.
 */
package com.dalnovel.core.event;

import java.util.ArrayList;

/**
 * Delivers events to its listeners in order of registration. Listeners may be added or removed
 * while an event is delivered; the change counts from the next event. A dispatcher added to
 * another forwards that one's events. Enqueued events wait for {@link #process()}.
 */
public class EventDispatcher
	implements Listener
{
	/**
	 * Never changed in place; add and remove replace the whole array.
	 */
	private Listener[] listeners = new Listener[0];

	private final ArrayList<Object> queue = new ArrayList<Object>();

	public void add(final Listener listener)
	{
		final Listener[] grown = new Listener[listeners.length + 1];
		System.arraycopy(listeners, 0, grown, 0, listeners.length);
		grown[listeners.length] = listener;
		listeners = grown;
	}

	public void remove(final Listener listener)
	{
		// Removes only the first identical entry. A listener added twice stays once, and an
		// unknown one leaves the array unchanged.
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == listener) {
				final Listener[] shrunk = new Listener[listeners.length - 1];
				System.arraycopy(listeners, 0, shrunk, 0, i);
				System.arraycopy(listeners, i + 1, shrunk, i, shrunk.length - i);
				listeners = shrunk;
				return;
			}
		}
	}

	public boolean hasListeners()
	{
		return listeners.length > 0;
	}

	public void dispatch(final Object event)
	{
		for (final Listener listener : listeners) {
			listener.onEvent(this, event);
		}
	}

	/** Delivers at once, on the calling thread. */
	public void post(final Object event)
	{
		dispatch(event);
	}

	public void enqueue(final Object event)
	{
		queue.add(event);
	}

	/** Delivers the enqueued events in order, including those enqueued meanwhile. */
	public void process()
	{
		// The queue is cleared only after the loop, so nothing is removed while the index walks
		// the list. For example, two queued events plus one enqueued meanwhile give three
		// dispatches, then an empty queue.
		for (int i = 0; i < queue.size(); i++) {
			dispatch(queue.get(i));
		}
		queue.clear();
	}

	@Override
	public void onEvent(final EventDispatcher sender, final Object event)
	{
		// When forwarding, this dispatcher is the sender its own listeners see.
		dispatch(event);
	}
}
