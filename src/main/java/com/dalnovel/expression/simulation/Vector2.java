package com.dalnovel.expression.simulation;

import com.dalnovel.core.Copyable;

/**
 * Interface implemented by vector models for use by verlet integration
 * simulations.
 * 
 * @see Simulation
 * @see VerletSimulation
 */
public interface Vector2 extends Copyable {

	/**
	 * Scale the implementing vector by a given factor. This method is called as
	 * part of a verlet integration simulation.
	 * 
	 * @param factor The factor by which to scale the vector.
	 * 
	 * @return A reference to this vector.
	 */
	public Vector2 scale(final float factor);

	/**
	 * Add another 2D vector to this one. This method is called as part of a
	 * verlet integration simulation.
	 * 
	 * @param operand The operand to add.
	 * 
	 * @return A reference to this vector.
	 */
	public Vector2 add(final Vector2 operand);

} // end interface Vector2
