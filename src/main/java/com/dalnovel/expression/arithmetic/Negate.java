package com.dalnovel.expression.arithmetic;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;

/**
 * Node holding the negated float value of its single operand.
 */
public final class Negate extends Node {

	/**
	 * Construct a new node that negates the value of another node.
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param operand The node whose value will be negated.
	 */
	public Negate(final RenderContext renderContext, final FixedStepClock clock,
			final Node operand) {
		super(renderContext, clock, MutableFloat.zero(), operand);
		this.operand = operand;
	}


	private boolean negateOperand(MutableFloat stored) {
		float value = ((MutableFloat) operand.getValue()).getValue();
		stored.setValue(-value);
		return true;
	}


	/**
	 * Follows the single operand.
	 */
	@Override
	public final boolean isConstant() {
		return operand.isConstant();
	}


	private Node operand;


	@Override
	protected final boolean apply(Copyable store) {
		MutableFloat stored = (MutableFloat) store;
		float value = ((MutableFloat) operand.getValue()).getValue();
		// Negating 0 gives -0.0, which compares equal to 0 but prints with a sign. NaN stays NaN.
		stored.setValue(-value);
		return true;
	}

} // end class Negate
