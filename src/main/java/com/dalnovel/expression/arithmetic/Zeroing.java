package com.dalnovel.expression.arithmetic;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;

/**
 * Stores the fractional part of the operand's float value, keeping its sign.
 */
public final class Zeroing extends Node {

	/**
	 * Construct a new node that zeroes out the integer part of a float.
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param operand The node whose value is used.
	 */
	public Zeroing(final RenderContext renderContext, final FixedStepClock clock,
			final Node operand) {
		super(renderContext, clock, MutableFloat.zero(), operand);
		this.operand = operand;
	}

	
	private boolean zeroOut(MutableFloat stored) {
		MutableFloat value = (MutableFloat) operand.getValue();
		stored.setValue(value.getValue() - (long) value.getValue());
		return true;
	}


	/**
	 * Follows the single operand.
	 */
	@Override
	public final boolean isConstant() {
		return operand.isConstant();
	}

	
	Node operand;


	@Override
	protected final boolean apply(Copyable store) {
		MutableFloat stored = (MutableFloat) store;
		MutableFloat value = (MutableFloat) operand.getValue();
		// The long cast truncates toward zero, so 3.25 gives 0.25 and -2.75 gives -0.75. NaN stays
		// NaN.
		stored.setValue(value.getValue() - (long) value.getValue());
		return true;
	}

} // end class Zeroing
