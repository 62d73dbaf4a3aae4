/*
 * Render pass built from a stack of materials that each claim a texture unit. The constructor
 * records each material's texture in units under GL_TEXTURE0 plus its unit and rejects a second
 * material on a unit already taken. Its bind action is a PassNotifier that calls onPass with this
 * pass on each listener held in passes. createSource collects one source per material, in stack
 * order, into a MultiSource.
 */
package com.dalnovel.render;

import android.opengl.GLES20;

import com.dalnovel.core.ByteBufferWriter;
import com.dalnovel.core.MutableOffsetArray;
import com.dalnovel.core.OffsetArray;
import com.dalnovel.collections.ObjectCollection;
import com.dalnovel.collections.ObjectStack;
import com.dalnovel.collections.PoolableStack;
import com.dalnovel.graphics.Mesh;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.graphics.render.RenderStage;

/**
 * A render pass made of a set of materials, each on its own texture unit
 *
 */
public final class MaterialPass extends RenderPass {
	/**
	 * Filled by the constructor with each material's texture under its GL texture unit id; the
	 * duplicate check depends on this map.
	 */
	protected MutableOffsetArray units = new MutableOffsetArray(GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1);
	/**
	 * This starting stack is replaced in the constructor by the materials argument.
	 */
	private PoolableStack materials = ObjectStack.obtain();
	private boolean enabled;
	private ShaderProgram program;
	/**
	 * Iterated by PassNotifier, which treats every element as a PassListener.
	 */
	PoolableStack passes;
	private RenderStage bindAction;
	
	public MaterialPass(ShaderProgram program, PoolableStack materials, boolean enabled, PoolableStack passes) {
		this.enabled = enabled;
		this.program = program;
		this.passes = passes;
		this.materials = materials;
		
		for(Material material : (Iterable<Material>) materials) {
			int id = GLES20.GL_TEXTURE0 + material.getUnit();
			// A non-null return from replace means an earlier material already used the id. For
			// example, two materials on unit 1 both map to GL_TEXTURE0 + 1, and the second one
			// throws.
			if(this.units.replace(id, material.getTexture()) != null) {
				throw new IllegalArgumentException("Duplicate texture binding for texture unit: " + material.getUnit());
			}
		}
		
		this.bindAction = new PassNotifier(this);
	}
	
	/**
	 * Runs the same duplicate check as the constructor on another stack against the same units
	 * map, so units claimed by earlier materials also count as taken.
	 */
	private void checkUnits(PoolableStack materials) {
		for(Material material : (Iterable<Material>) materials) {
			int id = GLES20.GL_TEXTURE0 + material.getUnit();
			if(this.units.replace(id, material.getTexture()) != null) {
				throw new IllegalArgumentException("Duplicate texture binding for texture unit: " + material.getUnit());
			}
		}
	}
	
	@Override 
	public final TextureSource createSource(ByteBufferWriter writer, Mesh mesh, Matrix4 projectionView) {
		// sources[i] comes from the i-th material, and MultiSource.getSample depends on that
		// order.
		TextureSource[] sources = new TextureSource[materials.size()];
		int index = 0;
		for(Material material : (Iterable<Material>) materials) {
			sources[index++] = material.createSource(writer, mesh, projectionView);
		}
		
		return new MultiSource(this, sources);
	}
	
	@Override
	public final boolean isEnabled() {
		return this.enabled;
	}
	
	@Override
	public final RenderStage getBindAction() {
		return this.bindAction;
	}
	
	@Override
	public final ObjectCollection getMaterials() {
		return this.materials;
	}
	
	@Override
	public final OffsetArray getUnits() {
		return this.units;
	}
	
	@Override
	public final ShaderProgram getProgram() {
		return this.program;
	}
}
