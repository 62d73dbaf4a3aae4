/*
 * Targets the default framebuffer: bind binds framebuffer 0, and getTexture returns null because
 * there is no texture.
 */
package com.dalnovel.graphics.render;

import android.opengl.GLES20;

import com.dalnovel.graphics.Texture;

public final class ScreenRenderTarget
	implements RenderTarget
{
	@Override
	public final Texture getTexture()
	{
		return null;
	}

	@Override
	public final void bind()
	{
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}
}
