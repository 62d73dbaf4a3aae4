/*
 * Jitters a node's offset on every apply until duration has elapsed. Each apply first passes
 * offsetBy the node's offset less the last random offset. It then builds a new offset of random
 * length in [0, radius), turned by a random angle in [0, 360) about the Z axis, and passes
 * offsetBy the node's offset plus it.
 */
package com.dalnovel.graphics.particle.effect;

import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.node.Effect;
import com.dalnovel.node.SceneNode;
import com.dalnovel.timing.FloatMath2;

public final class RotateAction
	implements Effect
{
	private float elapsed = 0.0f;
	private final float radius;
	private final float duration;
	
	private Vector offset = Vector.zero().setXY(0.0f, 0.0f);
	private Matrix4 rotation = Matrix4.obtain();

	
	public RotateAction(float radius, float duration)
	{
		this.radius = radius;
		this.duration = duration;
	}
	
	private RotateAction duplicate()
	{
		RotateAction result;
		
		try
		{
			result = (RotateAction)super.clone();
			// Shallow cloning would share the vector and matrix with the source, so the copy gets
			// its own.
			result.offset = Vector.zero().setXY(0.0f, 0.0f);
			result.rotation = Matrix4.obtain();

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
		// Remove the previous random offset before applying a new one
		node.offsetBy(node.getOffset().getX() - offset.getX(),
				node.getOffset().getY() - offset.getY());

		
		offset.setXYZ((float)(Math.random() * radius), 0, 0);
		rotation.setIdentity().rotate((float)(Math.random() * 360.0), 0, 0, 1);
		offset = rotation.transform(offset);
		
		node.offsetBy(node.getOffset().getX() + offset.getX(),
					node.getOffset().getY() + offset.getY());
		
		elapsed += delta;
		return this.elapsed >= this.duration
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
		this.elapsed = 0.0f;
		// Zeroing the offset makes the next apply subtract nothing, so only the node's current
		// offset remains.
		offset.setXY(0.0f, 0.0f);
	}

	@Override
	public final Object clone()
	{
		return duplicate();
	}
}
