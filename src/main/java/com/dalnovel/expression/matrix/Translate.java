package com.dalnovel.expression.matrix;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;

/**
 * Node holding a rotation matrix: an angle from one operand about a vector from the other.
 */
public final class Translate extends Node {

	/**
	 * Construct a new node that stores a rotation by the value of one node
	 * about the vector value of another node.
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param operand1 The node whose value is the vector rotated about.
	 * @param operand2 The node whose value is the rotation amount.
	 */
	public Translate(final RenderContext renderContext,
			final FixedStepClock clock, final Node operand1,
			final Node operand2) {
		super(renderContext, clock, Matrix4.obtain(), operand1, operand2);
		this.left = operand1;
		this.right = operand2;
	}


	private boolean translate(Matrix4 matrix) {
		matrix.setIdentity().rotateAbout(
				((MutableFloat) right.getValue()).getValue(),
				(Vector) left.getValue());
		return true;
	}


	@Override
	public final boolean isConstant() {
		return left.isConstant() && right.isConstant();
	}

	
	private Node left;
	private Node right;


	@Override
	protected final boolean apply(Copyable store) {
		Matrix4 matrix = (Matrix4) store;
		// Reset to identity first so each recompute yields only this rotation, not one stacked on
		// the previous result. The amount comes from operand2 and the axis from operand1, the
		// reverse of constructor order.
		matrix.setIdentity().rotateAbout(
				((MutableFloat) right.getValue()).getValue(),
				(Vector) left.getValue());
		return true;
	}

} // end class Translate
