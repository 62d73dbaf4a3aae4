/*
 * Draws a random value in [min, max) and returns it, passed through FloatMath2.negateClamped, from
 * the first apply only; later applies return positiveInfinity, and the node is never touched.
 * Construction, reset and each copy draw a fresh value, and reset and copies also clear sampled so
 * the next apply returns it.
 */
package com.dalnovel.graphics.particle.effect;

import com.dalnovel.node.Effect;
import com.dalnovel.node.SceneNode;
import com.dalnovel.timing.FloatMath2;

import java.util.Random;

public final class RandomValueAction
	implements Effect
{	
	private float value;
	private static final Random random = new Random();
	private float min;
	private float max;
	private boolean sampled;
	
	public RandomValueAction(float min, float max)
	{
		this.min = min;
		this.max = max;
		value = (random.nextFloat() * (max - min) + min);
	}

	private RandomValueAction duplicate()
	{
		RandomValueAction result;
		
		try
		{
			result = (RandomValueAction)super.clone();
			result.sampled = false;
			// The shallow clone brings over min and max, but the copy takes its own value.
			result.value = (random.nextFloat() * (max - min) + min);
			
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
		float result;
		
		if(sampled)
			result = FloatMath2.positiveInfinity();
		else
		{
			sampled = true;
			result = FloatMath2.negateClamped(value);
		}
		
		return result;
	}

	@Override
	public final Effect copy()
	{
		return duplicate();
	}

	@Override
	public final void reset()
	{
		value = (random.nextFloat() * (max - min) + min);
		sampled = false;
	}

	@Override
	public final Object clone()
	{
		return duplicate();
	}
}
