package com.dalnovel.expression.matrix;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;

import java.util.List;

/**
 * Selects a matrix from a list by a float index plus an offset, wrapping at the list ends.
 */
public final class CircularLookup extends Node {

	/**
	 * Construct a new node that selects a matrix from a list.
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param matrices The list of matrices to index.
	 * @param operand The node whose value is added to the index.
	 * @param index The node whose value is the index.
	 */
	public CircularLookup(final RenderContext renderContext,
			final FixedStepClock clock, final List matrices,
			final Node operand, final Node index) {
		super(renderContext, clock, Matrix4.obtain(), operand, index);
		this.left = operand;
		this.points = matrices;
		this.index = index;
	}


	// Wraps the offset index once around the list bounds.
	private int wrapIndex(float indexOffset) {
		// Wraps once only. With 4 matrices, index 3 plus offset 2 gives 1, and only sums from -4
		// up to below 8 land in range. The int cast truncates, so 2.7 selects 2.
		float indexF =
				((MutableFloat) index.getValue()).getValue() + indexOffset;
		if (indexF < 0) {
			indexF += points.size();
		}
		else if (indexF >= points.size()) {
			indexF -= points.size();
		}
		return (int) indexF;
	}

	
	private boolean lookup(Matrix4 number) {
		float offset = ((MutableFloat) left.getValue()).getValue();
		number.setIdentity().multiply(
				(Matrix4) points.get(wrapIndex(offset)));
		return true;
	}


	@Override
	public final boolean isConstant() {
		return left.isConstant() && index.isConstant();
	}


	private Node left;
	private Node index;
	private List points;


	@Override
	protected final boolean apply(Copyable store) {
		Matrix4 number = (Matrix4) store;
		float offset = ((MutableFloat) left.getValue()).getValue();
		// The store is reset to identity and multiplied by the chosen matrix, so it ends up equal
		// to that matrix.
		number.setIdentity().multiply(
				(Matrix4) points.get(wrapIndex(offset)));
		return true;
	}

} // end class CircularLookup
