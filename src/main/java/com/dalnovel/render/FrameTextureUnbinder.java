/*
 * Render stage that binds the animated material's currently selected frame texture to the stored
 * unit on each render; release does nothing.
 */
package com.dalnovel.render;

import com.dalnovel.graphics.render.RenderStage;

final class FrameTextureUnbinder implements RenderStage {

	final AnimatedMaterial material;
	final int unit;
	
	FrameTextureUnbinder(AnimatedMaterial material, int unit) {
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
