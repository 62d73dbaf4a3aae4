package com.dalnovel.graphics.data;

import com.dalnovel.collections.ObjectStack;

/**
 * Holds one ObjectStack, obtained at construction. getStack returns that same instance every time.
 */
public final class StackHolder
{
	private ObjectStack stack;

	public StackHolder()
	{
		stack = ObjectStack.obtain();
	}

	public final ObjectStack getStack()
	{
		return stack;
	}
}
