package com.dalnovel.b.a.behavior;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.expression.simulation.Projection;
import com.dalnovel.expression.simulation.VerletSimulation;

/**
 * Projection whose value is the pendulum angle in degrees. A VerletSimulation steps the pendulum.
 */
public final class AngleDriver extends Projection {

	private MutableFloat angle = MutableFloat.zero();
	
	public AngleDriver(RenderContext renderContext, FixedStepClock clock, Node source, float tension, float drag, float scale) {
		super(renderContext, clock, new VerletSimulation(new Pendulum(source, tension, drag, scale)), MutableFloat.zero());
	}

	// Feeds the source value into the pendulum and returns its angle in degrees.
	private MutableFloat currentAngle() {
		Pendulum pendulum = (Pendulum) getSimulation().getStepper();
		pendulum.force = ((MutableFloat) pendulum.source.getValue()).getValue();
		// x is in radians. Dividing by 3.1415 makes 1 radian map to about 57.30 degrees.
		angle.setValue(((Vec2) getSimulation().state()).x * 180f / 3.1415f);
		return angle;
	}

	@Override
	protected final Copyable project(Copyable target) {
		Pendulum pendulum = (Pendulum) getSimulation().getStepper();
		// The source value is written into pendulum.force before reading the state. The same
		// MutableFloat is returned on every call, and target is not read.
		pendulum.force = ((MutableFloat) pendulum.source.getValue()).getValue();
		angle.setValue(((Vec2) getSimulation().state()).x * 180f / 3.1415f);
		return angle;
	}
}
