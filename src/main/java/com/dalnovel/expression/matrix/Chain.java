package com.dalnovel.expression.matrix;

import com.dalnovel.core.Copyable;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;

/**
 * Node holding the product of two matrix operands, written into its own store.
 */
public final class Chain extends Node {

	/**
	 * Construct a new node that stores the result of multiplying two other
	 * values.
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param left The node whose value is left operand.
	 * @param right The node whose value is the right operand.
	 */
	public Chain(final RenderContext renderContext, final FixedStepClock clock,
			final Node left, final Node right) {
		super(renderContext, clock, Matrix4.obtain(), left, right);
		this.left = left;
		this.right = right;
	}


	private boolean multiplyInto(Matrix4 stored) {
		stored.copyFrom((Matrix4) left.getValue())
				.multiply((Matrix4) right.getValue());
		return true;
	}


	/**
	 * Constant only when both operands are.
	 */
	@Override
	public final boolean isConstant() {
		return left.isConstant() && right.isConstant();
	}

	
	private Node left;
	private Node right;


	@Override
	protected final boolean apply(Copyable store) {
		Matrix4 matrix = (Matrix4) store;
		// Copying first leaves the left operand's result untouched. Order matters, since swapping
		// the operands generally gives a different product.
		matrix.copyFrom((Matrix4) left.getValue())
				.multiply((Matrix4) right.getValue());
		return true;
	}

} // end class Chain
