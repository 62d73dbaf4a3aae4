/*
 * Produces a float that carries state in phase from one evaluation to the next. Each result mixes
 * the previous phase, a base value and a NoiseSampler sample, and the value of cosSource sets the
 * weights of the mix.
 */
package com.dalnovel.b.a.motion;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.sampling.NoiseSampler;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;

public final class Orbit extends Node {
	
	/**
	 * phase starts at 0 and is the only value kept between evaluations.
	 */
	private float phase;
	private Node cosSource;
	private Node baseSource;
	private Node radiusSource;
	private NoiseSampler scratch = NoiseSampler.create();

	public Orbit(RenderContext renderContext, FixedStepClock clock,
			Node cosSource, Node baseSource, Node radiusSource) {
		super(renderContext, clock, MutableFloat.zero());
		this.cosSource = cosSource;
		this.baseSource = baseSource;
		this.radiusSource = radiusSource;
	}
	
	// Blends the previous phase toward the base value and adds noise scaled by sqrt(1 - c^2).
	private final boolean update(MutableFloat output) {
		final float c = ((MutableFloat) cosSource.getValue()).getValue();
		final float p = ((MutableFloat) baseSource.getValue()).getValue();
		final float r = ((MutableFloat) radiusSource.getValue()).getValue() * (float)Math.sqrt(1f - c * c);
		scratch.set(0, r);
		phase = phase * c + p * (1 - c) + scratch.next();
		output.setValue(phase);
		markDirty();
		return true;
	}

	@Override
	public final boolean isConstant() {
		return false;
	}
	
	@Override
	protected final boolean apply(Copyable target) {
		MutableFloat output = (MutableFloat) target;
		final float c = ((MutableFloat) cosSource.getValue()).getValue();
		final float p = ((MutableFloat) baseSource.getValue()).getValue();
		// If |c| exceeds 1, Math.sqrt gets a negative argument and returns NaN, so r is NaN.
		final float r = ((MutableFloat) radiusSource.getValue()).getValue() * (float)Math.sqrt(1f - c * c);
		scratch.set(0, r);
		// Example: c = 1 gives r = 0 and keeps the phase, plus the sample; c = 0 gives p plus a
		// sample taken with the full radius; c = 0.5 with phase 2 and p = 4 gives 1 + 2 = 3 before
		// the sample is added.
		phase = phase * c + p * (1 - c) + scratch.next();
		output.setValue(phase);
		markDirty();
		return true;
	}

}
