package com.dalnovel.expression.matrix;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;

/**
 * Node holding an identity matrix with elements 4 and 1 taken from two float operands.
 */
public final class SetElements extends Node {

	/**
	 * Construct a new node that resets a matrix to identity and assigns two of
	 * its elements from the values of two other nodes.
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param operand1 The node whose value is stored at element 4.
	 * @param operand2 The node whose value is stored at element 1.
	 */
	public SetElements(final RenderContext renderContext,
			final FixedStepClock clock, final Node operand1, Node operand2) {
		super(renderContext, clock, Matrix4.obtain(), operand1, operand2);
		this.left = operand1;
		this.right = operand2;
	}


	private boolean setElements(Matrix4 matrix) {
		matrix.setIdentity();
		matrix.getValues()[4] =
				((MutableFloat) left.getValue()).getValue();
		matrix.getValues()[1] =
				((MutableFloat) right.getValue()).getValue();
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
		// Resetting first keeps every other element at identity values across recomputes. operand1
		// goes to element 4 and operand2 to element 1.
		matrix.setIdentity();
		matrix.getValues()[4] =
				((MutableFloat) left.getValue()).getValue();
		matrix.getValues()[1] =
				((MutableFloat) right.getValue()).getValue();
		return true;
	}

} // end class SetElements
