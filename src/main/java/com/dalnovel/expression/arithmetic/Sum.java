package com.dalnovel.expression.arithmetic;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;

/**
 * Node holding the float sum of two operand nodes. Both operands must produce MutableFloat
 * results, or apply fails with a ClassCastException.
 */
public final class Sum extends Node {

	/**
	 * Construct a new node that contains the sum of two other nodes' values.
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param left The node whose value is left operand.
	 * @param right The node whose value is the right operand.
	 */
	public Sum(final RenderContext renderContext, final FixedStepClock clock,
			final Node left, final Node right) {
		super(renderContext, clock, MutableFloat.zero(), left, right);
		this.left = left;
		this.right = right;
	}


	private boolean addOperands(MutableFloat stored) {
		float a = ((MutableFloat) left.getValue()).getValue();
		float b = ((MutableFloat) right.getValue()).getValue();
		stored.setValue(a + b);
		return true;
	}


	/**
	 * Constant only when both operands are. One changing operand makes the sum changing.
	 */
	@Override
	public final boolean isConstant() {
		return left.isConstant() && right.isConstant();
	}

	
	private Node left;
	private Node right;


	@Override
	protected final boolean apply(Copyable store) {
		MutableFloat stored = (MutableFloat) store;
		float a = ((MutableFloat) left.getValue()).getValue();
		float b = ((MutableFloat) right.getValue()).getValue();
		// Float addition: overflow gives infinity, and a NaN operand makes the sum NaN.
		stored.setValue(a + b);
		return true;
	}

} // end class Sum
