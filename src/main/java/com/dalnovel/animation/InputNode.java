/*
 * Named graph slot that forwards a connected node's value, or its own copy of a default when
 * nothing is connected. setInput can rewire or disconnect it at any time and marks it dirty so the
 * next evaluation re-applies.
 */
package com.dalnovel.animation;

import com.dalnovel.core.Copyable;
import com.dalnovel.graphics.RenderContext;

public final class InputNode extends Node {
	private static Node[] EMPTY = new Node[0];
	
	private Node input;
	private Node[] inputArray = new Node[1];
	
	private Copyable defaultValue;
	private String name;

	public InputNode(RenderContext context, FixedStepClock clock, String name, Copyable defaultValue) {
		super(context, clock, defaultValue.copy());
		
		// A second copy, so changes to the stored value never alter the fallback.
		this.defaultValue = defaultValue.copy();
		this.name = name;
	}
	
	public void setInput(Node input) {
		this.input = input;
		this.inputArray[0] = input;

		markDirty();
	}
	
	@Override
	protected boolean apply(Copyable value) {
		if(input != null) {
			value.set(input.getValue());
		} else {
			value.set(defaultValue);
		}
		
		return true;
	}

	@Override
	protected Node[] getInputs() {
		return (input == null) ? EMPTY : inputArray;
	}

	@Override
	public boolean isConstant() {
		return false;
	}
	
	public String getName() {
		return name;
	}
}
