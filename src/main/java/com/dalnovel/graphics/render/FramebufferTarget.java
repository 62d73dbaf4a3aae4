package com.dalnovel.graphics.render;

import android.opengl.GLES20;

import com.dalnovel.core.GlException;
import com.dalnovel.graphics.GlObject;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.Texture;

import java.nio.IntBuffer;

public final class FramebufferTarget
	extends GlObject
	implements RenderTarget
{
	private Texture texture = null;
	private int framebufferId;
	
	public FramebufferTarget(RenderContext context)
	{
		super(context);
	}

	/**
	 * Rounds up to a power of two. For example, 600 becomes 1024, 512 stays 512, and 0 returns 0.
	 */
	private static int nextPowerOfTwo(int value)
	{
		value--;
		value |= value >> 1;
		value |= value >> 2;
		value |= value >> 4;
		value |= value >> 8;
		value |= value >> 16;
		return value + 1;
	}

	private static int createFramebufferId()
	{
		final int[] intBuffer = new int[1];

		GLES20.glGenFramebuffers(1, intBuffer, 0);

		GlException.check("glGenFramebuffers");

		return intBuffer[0];
	}

	@Override
	public final Texture getTexture()
	{
		return texture;
	}
	
	/**
	 * Frees the texture and the framebuffer name. glDeleteFramebuffers ignores name 0, so this
	 * also works before the first reload.
	 */
	@Override
	protected final void unload()
	{
		if(texture != null)
			texture.close();
		
		IntBuffer buffer = IntBuffer.allocate(1);
		buffer.put(framebufferId);
		buffer.flip();
		GLES20.glDeleteFramebuffers(1, buffer);
	}
	
	@Override
	public final void bind()
	{
	    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
	    // The texture is attached on every bind. reload must have run first, or texture is null.
	    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.getTexture(), 0);
	}

	@Override
	protected final void reload()
	{
		// The texture size is the scene size rounded up to powers of two. For example, 800 by 480
		// becomes 1024 by 512. The texture is made once and reloads itself in each new context.
		final int width = nextPowerOfTwo((int)context.getViewport().getWorldWidth());
		final int height = nextPowerOfTwo((int)context.getViewport().getWorldHeight());

		if(texture == null)
			texture = new Texture(context, width, height);
		
		framebufferId = createFramebufferId();
	}
}
