package com.dalnovel.expression.matrix;

import com.dalnovel.core.Copyable;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;

/**
 * Node holding a scaling matrix built from its operand's vector.
 */
public final class Invert extends Node {

	/**
	 * Construct a new node that stores a scaling matrix built from the vector
	 * value of another node.
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param operand The node whose value is the scale vector.
	 */
	public Invert(final RenderContext renderContext,
			final FixedStepClock clock, final Node operand) {
		super(renderContext, clock, Matrix4.obtain(), operand);
		this.left = operand;
	}


	private boolean invert(Matrix4 matrix) {
		matrix.setIdentity().scale((Vector) left.getValue());
		return true;
	}


	/**
	 * Follows the single operand.
	 */
	@Override
	public final boolean isConstant() {
		return left.isConstant();
	}

	
	private Node left;


	@Override
	protected final boolean apply(Copyable store) {
		Matrix4 matrix = (Matrix4) store;
		// Reset to identity first. Without it, each recompute would scale the previous result
		// again and compound the scale.
		matrix.setIdentity().scale((Vector) left.getValue());
		return true;
	}

} // end class Invert
