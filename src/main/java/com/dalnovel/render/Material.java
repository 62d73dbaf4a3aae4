package com.dalnovel.render;

import com.dalnovel.core.ByteBufferWriter;
import com.dalnovel.core.xml.ParseException;
import com.dalnovel.graphics.Mesh;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.graphics.Texture;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.graphics.render.RenderStage;

/**
 * An object to store texture information required for rendering
 * on a given texture unit
 * 
 */
public abstract class Material {
	/**
	 * The texture unit used by this Material
	 */
	protected final int unit;
	
	/**
	 * Construct the Object setting the textureUnit
	 * @param unit The unit used by this Material
	 */
	public Material(int unit) {
		// The unit is zero-based. MaterialPass adds it to GL_TEXTURE0 and rejects two materials
		// that use the same unit.
		this.unit = unit;
	}
	
	private RenderStage bindSampler(String texture, SamplerState state, ShaderProgram program) {
		// Throws a ParseException before any binder is built when the program has no sampler
		// matching getSamplerName, so the name must already be available.
		if(!program.hasSampler(getSamplerName())) {
			throw new ParseException("Material '" + texture + "' references undefined sampler '" + getSamplerName() + "' in shader program '" + program.getName() + "'");
		}
		// The program's unit for this sampler is stored as the binder's location; this material's
		// own unit is passed separately when the binder renders.
		int textureUnit = program.getSamplerUnit(getSamplerName());
		return new MaterialSamplerBinder(this, program, textureUnit, state);
	}
	
	/**
	 * Create a source for the supplied parameters
	 * @param writer - the ByteBufferWriter used for buffer access
	 * @param mesh - the Mesh used for rendering
	 * @param projectionView - the Matrix4 used for projecting
	 * @return a source for the supplied parameters
	 */
	public abstract TextureSource createSource(ByteBufferWriter writer, Mesh mesh, Matrix4 projectionView);
	
	/**
	 * Retrieve the {@link com.dalnovel.graphics.render.RenderStage RenderStage} used to bind this material
	 * @return the {@link com.dalnovel.graphics.render.RenderStage RenderStage} used to bind this material
	 */
	public abstract RenderStage getBindAction();
	
	/**
	 * Retrieve the {@link com.dalnovel.graphics.render.RenderStage RenderStage} that binds this material's texture to its unit
	 * @return the {@link com.dalnovel.graphics.render.RenderStage RenderStage} that binds this material's texture to its unit
	 */
	public abstract RenderStage getTextureBindAction();
	
	/**
	 * Retrieve the texture used by this material
	 * @return the texture used by this material
	 */
	public abstract Texture getTexture();
	
	/**
	 * Retrieve the sampler name of this material
	 * @return the sampler name of this material
	 */
	public abstract String getSamplerName();
	
	/**
	 * Retrieve the sampler state of this material
	 * @return the sampler state of this material
	 */
	public abstract SamplerState getSamplerState();
	
	/**
	 * Retrieve the program used by this material
	 * @return the program used by this material
	 */
	public abstract ShaderProgram getProgram();
	
	/**
	 * Retrieve the texture unit used by this material
	 * @return the texture unit used by this material
	 */
	public final int getUnit() {
		return this.unit;
	}
}
