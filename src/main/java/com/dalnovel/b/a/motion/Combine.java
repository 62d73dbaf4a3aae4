/*
 * Outputs one float per evaluation by loading the current values of the first and second nodes
 * into a NoiseSampler and taking its next sample. The same sampler object is reused across
 * evaluations.
 */
package com.dalnovel.b.a.motion;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.sampling.NoiseSampler;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;

public final class Combine extends Node {

	private Node first, second;
	private NoiseSampler scratch = NoiseSampler.create();
	
	public Combine(RenderContext renderContext, FixedStepClock clock, Node first, Node second) {
		super(renderContext, clock, MutableFloat.zero());
		this.first = first;
		this.second = second;
	}
	
	private final boolean update(MutableFloat output) {
		scratch.set(((MutableFloat) first.getValue()).getValue(), ((MutableFloat) second.getValue()).getValue());
		output.setValue(scratch.next());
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
		scratch.set(((MutableFloat) first.getValue()).getValue(), ((MutableFloat) second.getValue()).getValue());
		output.setValue(scratch.next());
		// markDirty runs on every evaluation after the output is written, and true is returned
		// whatever the inputs.
		markDirty();
		return true;
	}

}
