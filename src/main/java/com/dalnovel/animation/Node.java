/*
 * Pull-based dataflow node: getValue recomputes at most once per clock tick, and only when the
 * node is dirty or an input changed at a later tick than it did. Inputs are pulled recursively, so
 * one getValue on a sink updates its whole upstream graph; apply rewrites the single stored value
 * object that getValue returns.
 */
package com.dalnovel.animation;

import com.dalnovel.core.Copyable;
import com.dalnovel.graphics.RenderContext;

public abstract class Node {
	private static final long UNSET = -1;
	
	private Node[] inputs;
	
	private boolean dirty;

	private FixedStepClock clock;
	
	private RenderContext context;
	
	private Copyable value;

	private long lastEvaluated;
	private long lastChanged;
	
	protected Node(RenderContext context, FixedStepClock clock, Copyable initialValue) {
		this(context, clock, initialValue, new Node[0]);
	}
	
	protected Node(RenderContext context, FixedStepClock clock, Copyable initialValue, Node... inputs) {
		this.context = context;
		this.clock = clock;
		
		this.lastEvaluated = this.lastChanged = UNSET;
		this.dirty = true;

		this.value = initialValue;
		
		this.inputs = inputs;
	}
	
	protected abstract boolean apply(Copyable value);
	public abstract boolean isConstant();
	
	private final boolean isUpToDate() {
		// A constant node counts as current once it has been evaluated at least once.
		return lastEvaluated >= clock.getTickCount() || isConstant() && lastEvaluated != UNSET;		
	}
	
	// evaluates the inputs and reports whether any changed after this node did
	private final boolean hasChangedInputs() {
		if(!dirty) {		
			final Node[] inputs = getInputs();
			
			if(inputs != null) {
				for(Node node : inputs) {
					node.getValue();

					// Example: an input changed at tick 7 and this node at tick 5, so 7 > 5 forces
					// apply; the loop stops at that input, leaving later inputs unchecked.
					if(node.lastChanged > this.lastChanged) {
						return true;
					}
				}
				
				return false;
			}
			
			return false;
		}
		
		return true;
	}
	
	private void evaluate() {
		if(dirty || hasChangedInputs()) {
			dirty = false;
			if(apply(value)) {
				// apply reports whether the value really changed; only then does lastChanged move,
				// so downstream nodes can skip their own apply.
				lastChanged = clock.getTickCount();
			}
		}
		
		lastEvaluated = clock.getTickCount();
	}
	
	private void markChanged() {
		dirty = false;

		if(apply(value)) {
			lastChanged = clock.getTickCount();
		}		
	}
	
	private Copyable getStoredValue() {
		return value;
	}
		
	public final Copyable getValue() {
		if(!isUpToDate()) {
			evaluate();
		}
		
		return value;
	}
	
	protected Node[] getInputs() {
		return inputs;
	}
	
	/**
	 * Seen only at the next getValue that finds the node out of date: after an evaluation this
	 * tick it waits for the next tick, and an evaluated constant node never recomputes.
	 */
	public final void markDirty() {
		dirty = true;
	}
	
	protected final RenderContext getContext() {
		return context;
	}
	
	public final FixedStepClock getClock() {
		return clock;
	}
}
