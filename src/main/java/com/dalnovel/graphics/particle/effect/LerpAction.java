/*
 * Scales a node linearly from startValue toward endValue over a randomly chosen duration. The
 * duration is drawn in [min, max) from one Random shared by all instances. It is drawn again, with
 * elapsed set back to 0, on reset and for every copy. apply returns FloatMath2.positiveInfinity
 * once elapsed reaches the duration and negativeInfinity before that.
 */
package com.dalnovel.graphics.particle.effect;

import com.dalnovel.node.Effect;
import com.dalnovel.node.SceneNode;
import com.dalnovel.timing.FloatMath2;

import java.util.Random;

public final class LerpAction
	implements Effect
{
	private float startValue;
	private float endValue;
	private float duration;
	private float elapsed = 0.0f;
	private float minDuration;
	private float maxDuration;
	private static Random random = new Random();
	
	public LerpAction(float startValue, float endValue, float min, float max)
	{
		this.startValue = startValue;
		this.endValue = endValue;
		this.minDuration = min;
		this.maxDuration = max;
		// For example, min 0.5, max 1.5 and nextFloat 0.25 give a duration of 0.75.
		duration = (random.nextFloat() * (max - min) + min);
	}

	private LerpAction duplicate()
	{
		LerpAction result;
		
		try
		{
			result = (LerpAction)super.clone();
			result.elapsed = 0.0f;
			result.duration = (random.nextFloat() * (maxDuration - minDuration) + minDuration);
			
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
		float lerpValue;
		// For example, start 1, end 2, elapsed 0.5 and duration 1 give a scale of 1.5. Math.min
		// stops the scale, rising or falling, from passing endValue.
		lerpValue = startValue + ((endValue - startValue) *
									Math.min(elapsed / duration, 1f));
		node.setScale(lerpValue);
		
		// Time is added after scaling, so the first apply sets exactly startValue.
		elapsed += delta;
		return elapsed >= duration
					?  FloatMath2.positiveInfinity()
					:  FloatMath2.negativeInfinity();
	}

	@Override
	public final Effect copy()
	{
		return duplicate();
	}

	@Override
	public final void reset()
	{
		duration = (random.nextFloat() * (maxDuration - minDuration) + minDuration);
		elapsed = 0.0f;
	}

	@Override
	public final Object clone()
	{
		return duplicate();
	}
}
