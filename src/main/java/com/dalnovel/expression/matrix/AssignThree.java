package com.dalnovel.expression.matrix;

import com.dalnovel.core.Copyable;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;

/**
 * Node building a matrix with lookAt from the vector results of three operand nodes.
 */
public final class AssignThree extends Node {

	/**
	 * Construct a new node that assigns a matrix from
	 * three vectors.
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param operand1 The node whose value is the first vector.
	 * @param operand2 The node whose value is the second vector.
	 * @param operand3 The node whose value is the third vector.
	 */
	public AssignThree(final RenderContext renderContext,
			final FixedStepClock clock, final Node operand1,
			final Node operand2, final Node operand3) {
		super(renderContext, clock, Matrix4.obtain(), operand1, operand2,
				operand3);
		this.left = operand1;
		this.right = operand2;
		this.other = operand3;
	}


	private boolean assignThree(Matrix4 number) {
		number.lookAt((Vector) left.getValue(), (Vector) right.getValue(),
				(Vector) other.getValue());
		return true;
	}


	/**
	 * Constant only when all three operands are.
	 */
	@Override
	public final boolean isConstant() {
		return left.isConstant() && right.isConstant() && other.isConstant();
	}

	
	private Node left;
	private Node right;
	private Node other;


	@Override
	protected final boolean apply(Copyable store) {
		Matrix4 number = (Matrix4) store;
		// Arguments go to lookAt in constructor order, so swapping operands changes the matrix.
		// All three operands must produce Vector results, or a ClassCastException follows.
		number.lookAt((Vector) left.getValue(), (Vector) right.getValue(),
				(Vector) other.getValue());
		return true;
	}

} // end class AssignThree
