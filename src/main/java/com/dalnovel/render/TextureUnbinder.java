/*
 * Render stage that binds the TextureMaterial's texture, read at each render, to the unit stored
 * at construction; release does nothing.
 */
package com.dalnovel.render;

import com.dalnovel.graphics.render.RenderStage;

final class TextureUnbinder implements RenderStage {

	final TextureMaterial material;
	final int unit;
	
	TextureUnbinder(TextureMaterial material, int unit) {
		this.material = material;
		this.unit = unit;
	}
	
	@Override
	public final void render() {
		this.material.getTexture().bind(this.unit);
	}
	
	@Override
	public final void release() {}
}
