/*
 * Records the GL bindings a RenderQueue takes to be current: the texture in each texture slot, the
 * buffer at each sampler index, and the current pass and shader. Queues compare against it by
 * identity to decide whether a bind is needed, then update it. equals and hashCode cover all four
 * parts.
 */
package com.dalnovel.graphics.render;

import android.opengl.GLES20;

import com.dalnovel.core.Equality;
import com.dalnovel.core.IndexedValue;
import com.dalnovel.core.MutableOffsetArray;
import com.dalnovel.graphics.BufferObject;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.render.RenderPass;

import java.util.Iterator;

public final class RenderState
{
	/**
	 * Bounded by GL_TEXTURE0 and GL_TEXTURE1; queues key it as GL_TEXTURE0 plus a material's unit.
	 */
	private MutableOffsetArray textureSlots = new MutableOffsetArray(GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1);
	private MutableOffsetArray samplerStates = new MutableOffsetArray(BufferObject.MIN_TARGET, BufferObject.MAX_TARGET);
	private RenderPass renderPass = null;
	private ShaderProgram shader = null;
	
	private float countDifferences(RenderState other)
	{
		final Iterator iterator0 = textureSlots.iterator();
		final Iterator iterator1 = other.textureSlots.iterator();
		
		// Walks both slot arrays in step, relying on their shared bounds, and adds 2 for each slot
		// whose values differ, so one differing slot gives 2.
		float count = 0f;
		while(iterator0.hasNext()) 
		{
			final Object
				value0 = iterator0.next(),
				value1 = iterator1.next();
			
			if( !Equality.equal(((IndexedValue)value0).getValue(), ((IndexedValue)value1).getValue()))
				count += 2f;
		}
		
		return count;
	}

	private RenderState copyFrom(RenderState other)
	{
		textureSlots.copyFrom(other.textureSlots);
		samplerStates.copyFrom(other.samplerStates);
		
		renderPass = other.renderPass;
		shader = other.shader;

		return this;
	}
	
	private void clear()
	{
		textureSlots.clear();		
		samplerStates.clear();
				
		// With pass and shader null, the next comparison against any pass or shader sees a change.
		renderPass = null;
		shader = null;
	}
	
	public final MutableOffsetArray getTextureSlots()
	{
		return textureSlots;
	}

	public final void setRenderPass(RenderPass currentState)
	{
		this.renderPass = currentState;
	}

	public final void setShader(ShaderProgram shader)
	{
		this.shader = shader;
	}

	public final MutableOffsetArray getSamplerStates()
	{
		return samplerStates;
	}

	public final RenderPass getRenderPass()
	{
		return renderPass;
	}

	public final ShaderProgram getShader()
	{
		return shader;
	}
	
	@Override
	public final boolean equals(Object obj)
	{
		if(obj instanceof RenderState)
		{
			RenderState other = (RenderState)obj;
			
			return textureSlots.equals(other.textureSlots)
						&&  samplerStates.equals(other.samplerStates)
						&&  Equality.equal(renderPass, other.renderPass)
						&&  Equality.equal(shader, other.shader);
		}
		else
			return false;
	}
	
	@Override
	public final int hashCode()
	{
		// A null pass or shader adds nothing; with both null the result is ((221 + slots) * 13 +
		// samplers) * 169.
		int result = 17 * 13 + textureSlots.hashCode();
		
		result = result * 13 + samplerStates.hashCode();
		result *= 13;
		
		if(renderPass != null)
			result += renderPass.hashCode();
		
		result *= 13;
		
		if(shader != null)
			result += shader.hashCode();
		
		return result;
	}
}
