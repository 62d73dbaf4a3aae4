/*
 * Each dispatched event advances the simulation by exactly one step, then marks the projection
 * dirty; Projection registers one of these on its clock's step events.
 */
package com.dalnovel.expression.simulation;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;

final class TickListener implements Listener {

	final Projection projection;
	final Simulation simulation;


	TickListener(final Projection projection, final Simulation simulation) {
		this.projection = projection;
		this.simulation = simulation;
	}


	private void tick() {
		simulation.advance(1);
		projection.markDirty();
	}


	@Override
	public final void onEvent(EventDispatcher dispatcher, Object data) {
		// The dispatcher and event data are ignored, so any event counts as one step.
		tick();
	}

} // end class TickListener
