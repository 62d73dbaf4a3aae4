package com.dalnovel.graphics;

import android.opengl.GLES20;

import com.dalnovel.graphics.render.RenderStage;

/*
 * ProgramBinder binds the program at render time,
 * reading the program's current id on each call
 */
final class ProgramBinder implements RenderStage {
	final ShaderProgram program;
	
	ProgramBinder(ShaderProgram program) {
		this.program = program;
	}

	@Override
	public void render() {
		GLES20.glUseProgram(program.programId);
	}

	/**
	 * Leaves the program in use; nothing is restored here.
	 */
	@Override
	public void release() {}
}
