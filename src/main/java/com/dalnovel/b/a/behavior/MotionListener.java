/*
 * Gives the derivative for Settle's simulation. The rate of position is the velocity, and the rate
 * of velocity is the source node's value weighted by cos of position and negated, minus a spring
 * term and a damping term.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.core.MutableFloat;
import com.dalnovel.animation.Node;
import com.dalnovel.expression.simulation.Stepper;
import com.dalnovel.expression.simulation.Vector2;

final class MotionListener implements Stepper {

	private final static Motion SHARED = new Motion();
	
	private Node source;
	private float stiffness, damping;
	
	public MotionListener(Node source, float stiffness, float damping) {
		this.source = source;
		this.stiffness = stiffness;
		this.damping = damping;
	}

	private void derive(Motion derivative, Motion value) {
		final float r = value.position.getValue();
		final float v = value.velocity;
		
		derivative.position.setValue(v);
		derivative.velocity = -((MutableFloat) source.getValue()).getValue() * (float) Math.cos(r) - r * this.stiffness - this.damping * v;
	}
	
	@Override
	public final void differentiate(Vector2 derivative_, Vector2 value_) {
		Motion value = (Motion) value_;
		Motion derivative = (Motion) derivative_;
		
		final float r = value.position.getValue();
		final float v = value.velocity;
		
		derivative.position.setValue(v);
		// Example: position 0, velocity 0, source 1 and stiffness 4 give -1·cos 0 - 0 - 0 = -1; at
		// position 0.5 with source 0 and damping 0 the result is -2.
		derivative.velocity = -((MutableFloat) source.getValue()).getValue() * (float) Math.cos(r) - r * this.stiffness - this.damping * v;
	}

	private static Motion shared() {
		return SHARED;
	}

	@Override
	public Vector2 getInitialState() {
		// SHARED is static, so every MotionListener returns the same Motion as its initial state.
		return SHARED;
	}
}
