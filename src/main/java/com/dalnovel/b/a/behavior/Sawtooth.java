/*
 * Turns the fractional part of a source value into a ramp that starts at 0, reaches 1 at scale,
 * and stays at 1 for the rest of the unit interval.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;

public final class Sawtooth extends Node {
	
	private Node source;
	private float scale, inverse;
	
	public Sawtooth(RenderContext renderContext, FixedStepClock clock, Node source, float duration) {
		super(renderContext, clock, MutableFloat.zero(), new Node[]{source});
		this.source = source;
		// For duration 8, scale is 0.5 and inverse is 2, so a fraction of 0.25 gives 0.5 and a
		// fraction of 0.6 gives 1.
		this.scale = 4f / duration;
		this.inverse = (1f / scale);
	}
	
	private final boolean update(MutableFloat output) {
		final float value = ((MutableFloat) source.getValue()).getValue() % 1f;
		output.setValue(value >= scale ? 1f : value * inverse);
		
		return true;
	}

	@Override
	public final boolean isConstant() {
		return false;
	}
	
	@Override
	protected final boolean apply(Copyable target) {
		MutableFloat output = (MutableFloat) target;
		// Java's % keeps the sign of the dividend, so a negative source yields a negative fraction
		// and a negative output.
		final float value = ((MutableFloat) source.getValue()).getValue() % 1f;
		output.setValue(value >= scale ? 1f : value * inverse);
		return true;
	}
}
