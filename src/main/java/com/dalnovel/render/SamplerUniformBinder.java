/*
 * Render stage like MaterialSamplerBinder, except that the sampler state is fetched from the
 * AnimatedMaterial on each render. Filter and wrap modes therefore follow the frame selected at
 * that moment and apply to the texture bound to GL_TEXTURE_2D on the active unit.
 */
package com.dalnovel.render;

import android.opengl.GLES20;

import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.graphics.render.RenderStage;

final class SamplerUniformBinder implements RenderStage {
	
	final AnimatedMaterial material;
	final ShaderProgram program;
	final int location;
	
	SamplerUniformBinder(AnimatedMaterial material, ShaderProgram program, int location) {
		this.material = material;
		this.program = program;
		this.location = location;
	}
	
	@Override
	public final void render() {
		this.program.setSampler(this.location, this.material.unit);
		// Fetched per render rather than stored, because the selected frame and its state can
		// change between draws.
		SamplerState state = this.material.getSamplerState();
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, state.getMinFilter());
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, state.getMagFilter());
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, state.getWrapS());
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, state.getWrapT());
	}
	
	@Override
	public final void release() {}
}
