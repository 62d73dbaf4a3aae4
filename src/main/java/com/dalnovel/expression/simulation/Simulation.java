package com.dalnovel.expression.simulation;

/**
 * Stepped state model. TickListener calls advance(1) once per clock step for each projection built
 * on it.
 */
public interface Simulation {

	/**
	 * Get a reference to the implementer's simulation state vector.
	 * 
	 * @return A reference to the implementer's simulation state vector.
	 */
	public Vector2 state();

	/**
	 * Advance the simulation a number of steps.
	 * 
	 * @param stepCount The number of steps to advance.
	 */
	public void advance(final int stepCount);

	/**
	 * Get a reference to the stepper passed to the implementer.
	 * 
	 * @return A reference to the stepper passed to the implementer.
	 */
	public Stepper getStepper();

	/**
	 * Reset the simulation.
	 */
	public void reset();

} // end interface Simulation
