/*
 * Projects the position of a damped Verlet simulation, driven by MotionListener, onto a float
 * target and skips changes that are too small. project compares the simulated position with the
 * target's current value and returns either the position or null.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.expression.simulation.Projection;
import com.dalnovel.expression.simulation.VerletSimulation;

public final class Settle extends Projection {

	// 0.05 degrees in radians
	private float threshold = 0.0008726647f;
	
	public Settle(RenderContext renderContext, FixedStepClock clock, Node source, float stiffness, float damping) {
		// The simulation starts from MotionListener's shared initial Motion.
		super(renderContext, clock, new VerletSimulation(new MotionListener(source, stiffness, damping)), MutableFloat.zero());
	}

	private MutableFloat projectValue(MutableFloat value) {
		MutableFloat position = ((Motion) getSimulation().state()).position;
		final float diff = position.getValue() - value.getValue();
		return -threshold < diff && diff < threshold ? null : position;
	}

	@Override
	protected final Copyable project(Copyable target) {
		MutableFloat value = (MutableFloat) target;
		MutableFloat position = ((Motion) getSimulation().state()).position;
		final float diff = position.getValue() - value.getValue();
		// Example: position 0.5 and target 0.5005 give a diff of -0.0005, which is inside the
		// threshold, so the result is null; with target 0.49 the state's own position object is
		// returned, not a copy.
		return -threshold < diff && diff < threshold ? null : position;
	}
}
