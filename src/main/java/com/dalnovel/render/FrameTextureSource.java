/*
 * Per-draw source for an AnimatedMaterial that holds the sampler ids uploaded for every frame. It
 * reports one sample, the id for the frame selected when asked, and ignores the unit argument.
 */
package com.dalnovel.render;

final class FrameTextureSource implements TextureSource {
	
	final AnimatedMaterial material;
	final int[] samplers;
	private int[] samples;
	
	FrameTextureSource(AnimatedMaterial material, int[] samplers) {
		this.material = material;
		this.samplers = samplers;
		this.samples = samplers;
	}
	
	@Override
	public final int getCount() {
		return 1;
	}
	@Override
	public final int getSample(int unit) {
		return this.samples[material.selectedFrame()];
	}
}
