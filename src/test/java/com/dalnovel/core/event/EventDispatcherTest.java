/*
 * Checks EventDispatcher delivery with listeners that append "name:event" to a shared list.
 * Listeners run in registration order, and adds or removes made during a dispatch take effect from
 * the next one. A dispatcher registered on another forwards events, and enqueued events wait for
 * process while post delivers at once.
 */
package com.dalnovel.core.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventDispatcherTest
{
	private final List<String> received = new ArrayList<String>();

	private Listener recorder(final String name)
	{
		return (sender, event) -> received.add(name + ":" + event);
	}

	@Test
	public void deliversInRegistrationOrderAndChangesDuringDeliveryCountFromTheNextEvent()
	{
		final EventDispatcher dispatcher = new EventDispatcher();
		final Listener late = recorder("late");
		final Listener second = recorder("second");
		dispatcher.add(new Listener() {
			@Override
			public void onEvent(EventDispatcher sender, Object event)
			{
				received.add("first:" + event);
				sender.remove(this);
				sender.add(late);
			}
		});
		dispatcher.add(second);

		dispatcher.dispatch(1);
		dispatcher.dispatch(2);
		// Removal through Events.wrap(second) must still stop second, as the missing "second:3"
		// shows.
		dispatcher.remove(Events.wrap(second));
		dispatcher.dispatch(3);

		// Event 1 reaches only first and second. late, added during event 1, starts at event 2,
		// and first, removed during event 1, is gone from event 2.
		assertEquals(List.of("first:1", "second:1", "second:2", "late:2", "late:3"), received);
	}

	@Test
	public void aDispatcherAddedToAnotherForwardsAndQueuedEventsWaitForProcess()
	{
		final EventDispatcher source = new EventDispatcher();
		final EventDispatcher forward = new EventDispatcher();
		source.add(forward);
		forward.add(recorder("r"));

		source.enqueue("a");
		source.post("b");
		assertEquals(List.of("r:b"), received);
		source.process();
		source.process();

		assertEquals(List.of("r:b", "r:a"), received);
		assertFalse(new EventDispatcher().hasListeners());
	}
}
