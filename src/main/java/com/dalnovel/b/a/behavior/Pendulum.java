/*
 * Gives the derivative for AngleDriver's pendulum. The angle changes by the momentum, and the
 * momentum by a sin θ term, an externally written force weighted by cos θ, and drag. AngleDriver
 * writes force before reading the state, and each differentiate call clears it.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.animation.Node;
import com.dalnovel.expression.simulation.Stepper;
import com.dalnovel.expression.simulation.Vector2;

final class Pendulum implements Stepper {

	private final static Vec2 SHARED = new Vec2();
	
	final Node source;
	private float scaledX;
	private float scaledY;
	private float scale;
	float force;
	
	public Pendulum(Node source, float tension, float drag, float scale) {
		this.source = source;
		// Tension and drag are both premultiplied by scale; for example, tension 2, drag 0.4 and
		// scale 0.5 give 1 and 0.2.
		this.scaledX = tension * scale;
		this.scaledY = drag * scale;
		this.scale = scale;
		// initial angle of about 30 degrees
		SHARED.x = 0.5233334f;
	}

	private void derive(Vec2 derivative, Vec2 value) {
		final float θ = value.x;
		final float momentum = value.y;
		
		derivative.x = value.y;
		derivative.y = scaledX * (float) Math.sin(θ) + force * (float) Math.cos(θ) - momentum * scaledY;
		
		force = 0;
	}
	
	@Override
	public final void differentiate(Vector2 derivative_, Vector2 value_) {
		Vec2 value = (Vec2) value_;
		Vec2 derivative = (Vec2) derivative_;
		
		final float θ = value.x;
		final float momentum = value.y;
		
		derivative.x = value.y;
		// force is applied weighted by cos θ, and scaledY damps momentum.
		derivative.y = scaledX * (float) Math.sin(θ) + force * (float) Math.cos(θ) - momentum * scaledY;
		
		// Clearing force here means a written force enters only the first derivative taken after
		// it is set.
		force = 0;
	}

	private static Vec2 shared() {
		return SHARED;
	}

	@Override
	public Vector2 getInitialState() {
		// SHARED is static, so every Pendulum returns the same Vec2, and each constructor call
		// resets its x.
		return SHARED;
	}
}
