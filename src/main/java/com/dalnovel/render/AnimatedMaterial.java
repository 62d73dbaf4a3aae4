/*
 * A material whose texture and sampler state come from a stack of TextureSampler frames, with the
 * frame picked on each call from the float held by the phase node. The constructor checks the
 * sampler name against the program and builds two render stages. SamplerUniformBinder sets the
 * sampler uniform and the texture parameters from the current frame's state, and
 * FrameTextureUnbinder binds the current frame's texture to the material's unit. createSource
 * uploads texture coordinates once per frame, and FrameTextureSource later returns the id that
 * belongs to the frame selected at that moment.
 */
package com.dalnovel.render;

import com.dalnovel.core.ByteBufferWriter;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.collections.ObjectStack;
import com.dalnovel.core.xml.ParseException;
import com.dalnovel.graphics.Mesh;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.graphics.Texture;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.graphics.render.RenderStage;

/**
 * A material that cycles through a sequence of texture frames,
 * the current frame being selected by an animated value
 */
public final class AnimatedMaterial extends Material {
	
	private ObjectStack frames;
	private final String samplerName;
	private final ShaderProgram program;
	private Node phase;
	private final RenderStage bindAction;
	private final RenderStage textureBindAction;
	
	public AnimatedMaterial(String texture, ObjectStack frames, String samplerName, int unit, ShaderProgram program, Node phase) {
		super(unit);
		this.frames = frames;
		this.samplerName = samplerName;
		this.program = program;
		this.phase = phase;
		// samplerName must already be assigned above, because createBindAction reads the field to
		// check the program and would otherwise look up null.
		this.bindAction = this.createBindAction(texture, program);
		// The texture bind stage binds whichever frame is current at render time to this material's
		// unit.
		this.textureBindAction = new FrameTextureUnbinder(this, unit);
	}
	
	/**
	 * Throws ParseException when the program has no sampler of this name; otherwise the program's
	 * sampler unit becomes the uniform location that the binder writes this material's unit into.
	 */
	private RenderStage createBindAction(String texture, ShaderProgram program) {
		if(!program.hasSampler(samplerName)) {
			throw new ParseException("Material '" + texture + "' references undefined sampler '" + samplerName + "' in shader program '" + program.getName() + "'");
		}
		// Resolve the texture unit now
		int textureUnit = program.getSamplerUnit(samplerName);
		return new SamplerUniformBinder(this, program, textureUnit);
	}
	
	@Override
	public final TextureSource createSource(ByteBufferWriter writer, Mesh mesh, Matrix4 projectionView) {
		// samplers[i] belongs to the i-th frame in stack order, which is what lets selectedFrame
		// index this array in FrameTextureSource.
		int[] samplers = new int[frames.size()];
		int index = 0;
		
		for(TextureSampler sampler : (Iterable<TextureSampler>) this.frames) {
			// Each frame's texture coordinates are uploaded with projectionView multiplied by that
			// frame's uv transform.
			Matrix4 pvm = projectionView.duplicate().multiply(sampler.getSamplerState().getUvTransform());
			// The finally block recycles the duplicated matrix even when the upload throws; the
			// caller's projectionView itself is left untouched.
			try {
				samplers[index++] = mesh.uploadTexCoords(writer, pvm);	
			} finally {
				pvm.recycle();
			}
		}
		
		return new FrameTextureSource(this, samplers);
	}

	@Override public final RenderStage getBindAction() { return this.bindAction; }
	@Override public final RenderStage getTextureBindAction() { return this.textureBindAction; }
	@Override public final Texture getTexture() {
		// The frame is resolved again on every call, so the texture and sampler state can differ
		// between calls once phase moves.
		return ((TextureSampler) this.frames.get(this.selectedFrame())).getTexture();
	}
	@Override
	public final String getSamplerName() {
		return this.samplerName;
	}
	@Override
	public final SamplerState getSamplerState() {
		return ((TextureSampler) this.frames.get(this.selectedFrame())).getSamplerState();
	}
	
	@Override
	public final ShaderProgram getProgram() {
		return this.program;
	}
	
	/**
	 * Non-negative values are truncated and negative ones floored, so -0.5 becomes -1 rather than
	 * 0; a single wrap by frames.size() follows. With 3 frames, 4.7 gives 4 and then 1, and -0.5
	 * gives -1 and then 2. The result lands in 0..size-1 only when the floored value lies within
	 * -size..2*size-1.
	 */
	public final int selectedFrame() {
		// The phase node's value must be a MutableFloat, or this cast fails.
		float absIndex = ((MutableFloat)phase.getValue()).getValue();
		int relIndex = absIndex >= 0 ? (int)absIndex : (int)Math.floor(absIndex);
		
		if(relIndex >= frames.size()) {
			relIndex = relIndex - frames.size();
		}
		if(relIndex < 0) {
			relIndex = relIndex + frames.size();
		}
		
		return relIndex;
	}
}
