/*
 * Pairs a texture with its sampler state. AnimatedMaterial keeps these as frames and takes the
 * texture, state and uv transform from the selected one.
 */
package com.dalnovel.render;

import com.dalnovel.graphics.Texture;

public final class TextureSampler {
	private Texture texture;
	private SamplerState samplerState;
	
	public TextureSampler(Texture texture, SamplerState samplerState) {
		this.texture = texture;
		this.samplerState = samplerState;
	}
	
	public final Texture getTexture(){
		return this.texture;
	}
	
	public final SamplerState getSamplerState() {
		return this.samplerState;
	}
}
