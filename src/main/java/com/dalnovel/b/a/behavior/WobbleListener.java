/*
 * Copies an event's point coordinates unchanged into its Wobble's offsets and marks the Wobble
 * dirty; centring and scaling are left to Wobble.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PooledPoint;

final class WobbleListener implements Listener {

	final Wobble owner;
	
	WobbleListener(Wobble owner) {
		this.owner = owner;
	}
	
	private void onEvent(PooledPoint point) {
		owner.offsetX = point.getX();
		owner.offsetY = point.getY();
		this.owner.markDirty();
	}
	

	@Override
	public final void onEvent(EventDispatcher dispatcher, Object e) {
		// The event must be a PooledPoint; any other type throws ClassCastException.
		owner.offsetX = ((PooledPoint)e).getX();
		owner.offsetY = ((PooledPoint)e).getY();
		this.owner.markDirty();
	}
}
