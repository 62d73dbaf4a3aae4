package com.dalnovel.expression.matrix;

import com.dalnovel.core.Copyable;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;

/**
 * Node holding a translation matrix built from its operand's vector.
 */
public final class Rotate extends Node {

	/**
	 * Construct a new node that stores a translation matrix built from the
	 * vector value of another node.
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param operand The node whose value is the translation vector.
	 */
	public Rotate(final RenderContext renderContext,
			final FixedStepClock clock, final Node operand) {
		super(renderContext, clock, Matrix4.obtain(), operand);
		this.left = operand;
	}


	private boolean rotate(Matrix4 store) {
		store.setIdentity().translate((Vector) left.getValue());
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
		// Reset to identity first so translations do not accumulate across recomputes. The operand
		// must produce a Vector.
		matrix.setIdentity().translate((Vector) left.getValue());
		return true;
	}

} // end class Rotate
