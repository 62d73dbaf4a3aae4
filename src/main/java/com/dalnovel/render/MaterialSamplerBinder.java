/*
 * Render stage that points the program's sampler uniform at location to the material's unit. It
 * then sets the min and mag filters and the S and T wrap modes on GL_TEXTURE_2D from a sampler
 * state fixed at construction. Those parameters apply to whichever texture is bound to
 * GL_TEXTURE_2D on the active unit when render runs.
 */
package com.dalnovel.render;

import android.opengl.GLES20;

import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.graphics.render.RenderStage;

final class MaterialSamplerBinder implements RenderStage {

	final Material material;
	final ShaderProgram program;
	final int location;
	final SamplerState samplerState;
	
	MaterialSamplerBinder(Material material, ShaderProgram program, int location, SamplerState samplerState) {
		this.material = material;
		this.program = program;
		this.location = location;
		this.samplerState = samplerState;
	}
	
	@Override
	public final void render() {
		// The value written is the material's own unit, read straight from its protected field.
		this.program.setSampler(location, this.material.unit);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, samplerState.getMinFilter());
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, samplerState.getMagFilter());
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, samplerState.getWrapS());
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, samplerState.getWrapT());		
	}
	
	@Override
	public final void release() {}
}
