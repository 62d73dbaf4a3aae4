package com.dalnovel.expression.simulation;

/**
 * Simulation whose state is updated in fixed time steps. Each step works as
 * follows:<br>
 * 
 * <pre>
 * differentiate(v, p);
 * v = v * damping;
 * v = v + p;
 * differentiate(a, v);
 * a = a * timeStep;
 * p = p + a;
 * </pre>
 * 
 * Where 'a' is acceleration, 'v' is velocity, and 'p' is position.
 */
public final class VerletSimulation implements Simulation {

	public VerletSimulation(final Stepper stepper) {
		this.stepper = stepper;
		this.timeStep = DEFAULT_TIMESTEP;
		this.damping = DEFAULT_DAMPING;

		// Copies keep position.add from changing the stepper's initial state. Velocity and
		// acceleration start equal to it, not zero.
		this.position = (Vector2) stepper.getInitialState().copy();
		this.velocity = (Vector2) position.copy();
		this.acceleration = (Vector2) position.copy();
		this.time = 0;
	}


	@Override
	public final Vector2 state() {
		return position;
	}


	@Override
	public final void advance(final int stepCount) {
		int step = stepCount;
		// A zero or negative stepCount does nothing.
		while (step-- > 0) {
			// Update velocity.
			stepper.differentiate(velocity, position);
			velocity.scale(damping);
			velocity.add(position);

			// Update position.
			stepper.differentiate(acceleration, velocity);
			acceleration.scale(timeStep);
			position.add(acceleration);

			time += timeStep;
		}
	}


	@Override
	public final Stepper getStepper() {
		return stepper;
	}


	@Override
	public final void reset() {
		// Velocity and acceleration are not reset. Position stays the same object, so references
		// from state() remain valid.
		time = 0;
		position.set(stepper.getInitialState());
	}


	private float timeStep;
	private float damping;

	/**
	 * Position vector, the simulation's state.
	 */
	private Vector2 position;

	/**
	 * Velocity vector.
	 * 
	 * @see #position
	 */
	private Vector2 velocity;

	/**
	 * Acceleration vector.
	 * 
	 * @see #position
	 */
	private Vector2 acceleration;

	/**
	 * Current simulation time.
	 */
	private float time;

	/**
	 * Provides the initial state and computes the differentials of each step.
	 */
	private Stepper stepper;

	private static final float DEFAULT_TIMESTEP = 0.03f;
	private static final float DEFAULT_DAMPING = 0.015f;

} // end class VerletSimulation
