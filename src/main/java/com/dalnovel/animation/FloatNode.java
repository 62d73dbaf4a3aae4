/*
 * Node whose float value is whatever its FloatFunction computes, recomputed when its one source
 * node changes or the node is marked dirty.
 */
package com.dalnovel.animation;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;

public final class FloatNode extends Node {
	private FloatFunction function;
	private Node source;

	protected FloatNode(RenderContext context, FixedStepClock clock, FloatFunction function, Node source) {
		super(context, clock, MutableFloat.zero(), new Node[]{ source });
		
		this.function = function;
		this.source = source;
	}

	private boolean applyFloat(MutableFloat value) {
		source.getValue();
		value.setValue(function.compute());
		return true;
	}

	@Override
	protected boolean apply(Copyable value) {
		MutableFloat f = (MutableFloat) value;
		// Pulled only to bring the source up to date for this tick; the result is ignored because
		// compute() takes no arguments.
		source.getValue();
		f.setValue(function.compute());		
		return true;
	}

	@Override
	public boolean isConstant() {
		// Constant exactly when the source is.
		return source.isConstant();
	}
}
