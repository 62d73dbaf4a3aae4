/*
 * Holds one vector stack, obtained at construction; getStack returns that same instance to every
 * caller.
 */
package com.dalnovel.graphics.data;

import com.dalnovel.collections.ObjectStack;
import com.dalnovel.geometry.Vector;

public final class StackHolder
{
	private ObjectStack<Vector> stack;

	public StackHolder()
	{
		stack = ObjectStack.obtain();
	}

	public final ObjectStack<Vector> getStack()
	{
		return stack;
	}
}
