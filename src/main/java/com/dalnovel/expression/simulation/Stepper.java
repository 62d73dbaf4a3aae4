package com.dalnovel.expression.simulation;

/**
 * Interface implemented by the providers of the initial state and the
 * differentials of a {@link Simulation}.
 * 
 * @see Simulation
 * @see VerletSimulation
 */
public interface Stepper {

	/**
	 * Get the state vector a simulation starts from and is reset to.
	 * 
	 * @return The implementer's initial state vector.
	 */
	public Vector2 getInitialState();

	/**
	 * Called during each simulation step to compute a differential.
	 * 
	 * @param input The first vector passed by the simulation step.
	 * @param output The second vector passed by the simulation step.
	 */
	public void differentiate(Vector2 input, Vector2 output);

} // end interface Stepper
