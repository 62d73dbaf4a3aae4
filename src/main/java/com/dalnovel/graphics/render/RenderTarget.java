/*
 * A destination that bind makes current and whose texture getTexture returns.
 */
package com.dalnovel.graphics.render;

import com.dalnovel.graphics.Texture;

public interface RenderTarget
{
	Texture getTexture();
	
	void bind();
}
