/*
 * Holds a float taken from valueSource and replaces it only once enough frame time has built up.
 * DeltaListener adds each frame delta to pending. apply moves pending into accumulated and, once
 * accumulated reaches threshold, resamples valueSource and moves threshold on by intervals from an
 * IntervalSampler seeded with intervalSource.
 */
package com.dalnovel.b.a.motion;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.core.sampling.IntervalSampler;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;

public final class Stepper extends Node {
	
	private Node intervalSource;
	private Node valueSource;
	private float current;
	private float accumulated;
	private float threshold;
	/**
	 * Written by DeltaListener between evaluations and consumed in apply.
	 */
	float pending;
	private Listener listener;
	private IntervalSampler timer= IntervalSampler.create();
	
	public Stepper(RenderContext renderContext, FixedStepClock clock, Node intervalSource, Node valueSource) {
		super(renderContext, clock, MutableFloat.zero());
		this.intervalSource = intervalSource;
		this.valueSource = valueSource;
		
		listener = new DeltaListener(this);
		clock.getFrameEvents().add(Events.wrap(listener));
		// current is read before advanceThreshold, so the output has a value before the first
		// threshold is crossed; with threshold and accumulated both at 0, advanceThreshold adds at
		// least one interval.
		current = ((MutableFloat) valueSource.getValue()).getValue();
		advanceThreshold();
	}
	
	private final boolean update(MutableFloat output) {
		boolean changed = false;
		if(pending > 0) {
			accumulated += pending;
			pending = 0;
			if(accumulated >= threshold) {
				current = ((MutableFloat) valueSource.getValue()).getValue();
				changed = true;
				advanceThreshold();
			}
		}
		output.setValue(current);
		markDirty();
		return changed;
	}
	
	// Moves the threshold past the accumulated time by sampled intervals.
	private void advanceThreshold() {
		timer.set(((MutableFloat) intervalSource.getValue()).getValue());
		// The loop ends only once threshold exceeds accumulated, so it depends on the sampled
		// intervals being positive; a large jump in accumulated can add several intervals in one
		// call.
		while(threshold <= accumulated) {
			threshold += timer.next();
		}
	}

	/**
	 * Constant exactly when valueSource is, because the held value is taken from it.
	 */
	@Override
	public final boolean isConstant() {
		return valueSource.isConstant();
	}

	@Override
	protected final boolean apply(Copyable target) {
		MutableFloat output = (MutableFloat) target;
		boolean changed = false;
		// pending is consumed only when it is positive, so a zero or negative total stays in
		// pending and offsets later deltas.
		if(pending > 0) {
			accumulated += pending;
			pending = 0;
			// Example: threshold 1.5 and accumulated 1.0 with a pending 0.7 give 1.7, so current
			// is resampled and threshold moves past 1.7.
			if(accumulated >= threshold) {
				current = ((MutableFloat) valueSource.getValue()).getValue();
				changed = true;
				advanceThreshold();
			}
		}
		output.setValue(current);
		markDirty();
		// Returns true only when current was resampled, although markDirty runs every time.
		return changed;
	}

}
