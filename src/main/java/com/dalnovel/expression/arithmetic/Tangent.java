package com.dalnovel.expression.arithmetic;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;

/**
 * Node holding tan of its operand's value, which Math.tan takes as radians.
 */
public final class Tangent extends Node {

	/**
	 * Construct a new node that stores the result of tan(x).
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param operand The node whose value is x.
	 */
	public Tangent(final RenderContext renderContext, final FixedStepClock clock,
			final Node operand) {
		super(renderContext, clock, MutableFloat.zero(), operand);
		this.operand = operand;
	}


	private boolean tangentOfOperand(MutableFloat stored) {
		float value = ((MutableFloat) operand.getValue()).getValue();
		stored.setValue((float) Math.tan(value));
		return true;
	}


	@Override
	public final boolean isConstant() {
		return operand.isConstant();
	}


	private Node operand;


	@Override
	protected final boolean apply(Copyable store) {
		MutableFloat stored = (MutableFloat) store;
		float value = ((MutableFloat) operand.getValue()).getValue();
		// Math.tan runs in double and the result is narrowed to float. Near odd multiples of pi/2
		// the result is very large, and NaN or infinite input gives NaN.
		stored.setValue((float) Math.tan(value));
		return true;
	}

} // end class Tangent
