/*
 * Callback that gets each event along with the dispatcher that delivered it.
 */
package com.dalnovel.core.event;

/**
 * Receives the events of the dispatchers it is added to.
 */
public interface Listener
{
	void onEvent(EventDispatcher sender, Object event);
}
