/*
 * Forwards a GesturePair event to its Follower: the pair's first value becomes the red rate and
 * its second the green rate.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.GesturePair;

final class FollowerListener implements Listener {

	final Follower owner;
	
	FollowerListener(Follower owner) {
		this.owner = owner;
	}
	
	private void onEvent(GesturePair pair) {
		this.owner.setRedRate(pair.getFirst());
		this.owner.setGreenRate(pair.getSecond());
	}
	

	@Override
	public final void onEvent(EventDispatcher dispatcher, Object e) {
		// The event object is cast to GesturePair, so any other event type throws
		// ClassCastException.
		onEvent((GesturePair) e);
	}
}
