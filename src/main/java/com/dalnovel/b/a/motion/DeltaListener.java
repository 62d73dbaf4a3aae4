package com.dalnovel.b.a.motion;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PooledValue;

/**
 * Adds each event's value to the Stepper's pending time. The Stepper consumes it on its next
 * evaluation.
 */
final class DeltaListener implements Listener {

	final Stepper owner;
	
	DeltaListener(Stepper owner) {
		this.owner = owner;
	}
	
	private void accumulate(PooledValue delta) {
		owner.pending += delta.getValue();
	}

	@Override
	public final void onEvent(EventDispatcher dispatcher, Object e) {
		owner.pending += ((PooledValue) e).getValue();
	}

}
