/*
 * Recycles its node on the first apply and does nothing on later applies until reset, or until
 * copied, since a copy starts unfired; every apply returns FloatMath2.positiveInfinity.
 */
package com.dalnovel.graphics.particle.effect;

import com.dalnovel.node.Effect;
import com.dalnovel.node.SceneNode;
import com.dalnovel.timing.FloatMath2;

public final class OnceAction
	implements Effect
{
	private boolean fired = false;
	
	private OnceAction duplicate()
	{
		OnceAction result;
		
		try
		{
			result = (OnceAction)super.clone();
			result.fired = false;
			return result;
		}
		catch(CloneNotSupportedException ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	@Override
	public final float apply(SceneNode node, float delta)
	{
		if( !fired)
		{
			node.recycle();
			
			// Without the flag each later apply would recycle the node again.
			fired = true;
		}
		
		return FloatMath2.positiveInfinity();
	}

	@Override
	public final Effect copy()
	{
		return duplicate();
	}

	@Override
	public final void reset()
	{
		fired = false;
	}

	@Override
	public final Object clone()
	{
		return duplicate();
	}
}
