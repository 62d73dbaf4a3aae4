package com.dalnovel.expression.simulation;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;

/**
 * Node whose value is projected from a simulation that advances once per clock step.
 */
public abstract class Projection extends Node {

	/**
	 * Construct a new projection of a given simulation.
	 * 
	 * @param renderContext The render context the projection will be used with.
	 * @param clock A fixed step clock the projection will be used with.
	 * @param simulation The simulation the projection will project.
	 * @param store Object whose type can be mutated to receive a projection.
	 */
	protected Projection(final RenderContext renderContext,
			final FixedStepClock clock, final Simulation simulation,
			final Copyable store) {
		// No operand nodes are passed, so the only trigger for recomputation is the tick
		// listener's markDirty.
		super(renderContext, clock, store);
		this.simulation = simulation;

		// Advance the simulation on each clock step.
		listener = new TickListener(this, simulation);
		// Each projection registers its own listener, so two projections of one simulation advance
		// it two steps per clock step.
		clock.getStepEvents().add(Events.of(listener));
	}


	/**
	 * Always false, whatever the simulation does.
	 */
	@Override
	public final boolean isConstant() {
		return false;
	}


	private Simulation simulation;


	@Override
	protected final boolean apply(Copyable store) {
		boolean result = false;

		// Project the simulation into the store.
		Copyable projection = project(store);
		// A null projection leaves the store unchanged and reports that nothing was applied.
		if (projection != null) {
			store.set(projection);
			result = true;
		}

		return result;
	}


	/**
	 * Get the simulation this projection is projecting.
	 * 
	 * @return Reference to the simulation this projection is projecting.
	 */
	public final Simulation getSimulation() {
		return simulation;
	}


	/**
	 * Extending classes implement this method for projecting the simulation.
	 * 
	 * @param projection Object whose type can be mutated to receive a
	 *        projection.
	 * 
	 * @return The projection containing the projected simulation parameters,
	 *         or null if nothing was projected.
	 */
	protected abstract Copyable project(final Copyable projection);


	/**
	 * Listens to clock steps and advances the simulation.
	 */
	private Listener listener;

} // end class Projection
