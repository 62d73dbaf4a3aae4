/*
 * A material with one texture and one sampler state. The constructor fails with ParseException
 * when the program lacks the named sampler. It then builds a MaterialSamplerBinder at the
 * program's sampler unit and a TextureUnbinder for this material's unit. createSource uploads
 * texture coordinates once through the uv transform and returns a SingleSource holding the
 * resulting id.
 */
package com.dalnovel.render;

import com.dalnovel.core.ByteBufferWriter;
import com.dalnovel.core.xml.ParseException;
import com.dalnovel.graphics.Mesh;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.graphics.Texture;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.graphics.render.RenderStage;

/**
 * Stores texture information to resolve texture-coordinates
 * and to bind the texture
 * 
 */
public final class TextureMaterial extends Material {
	
	/**
	 * Left non-final and package-visible; TextureUnbinder reads it through getTexture at each
	 * render, so a replaced texture takes effect at the next bind.
	 */
	Texture texture;
	private final String samplerName;
	private final SamplerState samplerState;
	private final ShaderProgram program;
	private final RenderStage bindAction;
	private final RenderStage textureBindAction;
	
	public TextureMaterial(String textureName, Texture texture, String samplerName, int unit, SamplerState samplerState, ShaderProgram program) {
		super(unit);
		this.texture = texture;
		this.samplerName = samplerName;
		this.samplerState = samplerState;
		this.program = program;
		// getSamplerName reads the field assigned just above, so that assignment must stay before
		// this check; textureName is used only in the error message.
		if(!this.program.hasSampler(this.getSamplerName())) {
			throw new ParseException("Material '" + textureName + "' references undefined sampler '" + getSamplerName() + "' in shader program '" + program.getName() + "'");
		}
		// Resolve the texture unit now
		int textureUnit = this.program.getSamplerUnit(this.getSamplerName());

		// The program's sampler unit is the uniform location, and at render the binder writes this
		// material's unit into it.
		this.bindAction = new MaterialSamplerBinder(this, this.program, textureUnit, this.samplerState);
		
		// The texture bind stage binds this material's texture to its unit.
		this.textureBindAction = new TextureUnbinder(this, this.unit);
	}
	
	@Override
	public final TextureSource createSource(ByteBufferWriter writer, Mesh mesh, Matrix4 projectionView) {
		// The coordinates are uploaded with projectionView multiplied by the sampler's
		// uv transform.
		Matrix4 pvm = projectionView.duplicate().multiply(this.samplerState.getUvTransform());
		// finally recycles the duplicated matrix after the upload, even on failure; SingleSource
		// keeps only the int id, so the matrix is no longer needed.
		try {
			int samplerId = mesh.uploadTexCoords(writer, pvm);
			return new SingleSource(this, samplerId);
		} finally {
			pvm.recycle();
		}
	}
	
	
	@Override public final RenderStage getBindAction() { return this.bindAction; }
	@Override public final RenderStage getTextureBindAction() { return this.textureBindAction; }
	@Override public final Texture getTexture() { return this.texture; }
	@Override public final String getSamplerName() { return this.samplerName; }
	@Override public final SamplerState getSamplerState() { return this.samplerState; }
	@Override public final ShaderProgram getProgram() { return this.program; }
}
