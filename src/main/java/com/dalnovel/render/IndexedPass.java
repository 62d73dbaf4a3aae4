/*
 * Render pass that forwards every query to one child pass in passes, chosen by truncating the
 * float held by the selector node. The index is read again on each call, so the pass can switch
 * children between calls. createSource builds a source for every child in order and wraps them in
 * IndexedSource, which applies the same index when samples are read.
 */
package com.dalnovel.render;

import com.dalnovel.core.ByteBufferWriter;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.OffsetArray;
import com.dalnovel.collections.ObjectCollection;
import com.dalnovel.collections.PoolableStack;
import com.dalnovel.graphics.Mesh;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.graphics.render.RenderStage;

public final class IndexedPass extends RenderPass {

	PoolableStack passes;
	private Node selector;
	
	public IndexedPass(PoolableStack passes, Node selector) {
		this.passes = passes;
		this.selector = selector;
	}
	
	/**
	 * The cast truncates toward zero, so 1.9 gives 1 and -0.5 gives 0. No wrapping or clamping is
	 * done, so the selector's value must truncate to a valid index in passes.
	 */
	final int selectedIndex() {
		float absIndex = ((MutableFloat)selector.getValue()).getValue();
		
		return (int)absIndex;
	}
	
	@Override
	public final TextureSource createSource(ByteBufferWriter writer, Mesh mesh, Matrix4 projectionView) {
		// A source is made for every child, not just the selected one, so a later change of
		// selector still finds a source at the matching index.
		TextureSource[] sources = new TextureSource[passes.size()];
		int index = 0;
		
		for(RenderPass pass : (Iterable<RenderPass>) passes) {
			sources[index++] = pass.createSource(writer, mesh, projectionView);
		}
		
		return new IndexedSource(this, sources);
	}
	
	@Override
	public final boolean isEnabled() {
		// Enablement follows whichever child is selected at the time of the call.
		return ((RenderPass) this.passes.get(this.selectedIndex())).isEnabled();
	}
	
	@Override
	public final RenderStage getBindAction() {
		return ((RenderPass) this.passes.get(this.selectedIndex())).getBindAction();
	}
	
	@Override
	public final ObjectCollection getMaterials() {
		return ((RenderPass) this.passes.get(this.selectedIndex())).getMaterials();
	}
	
	@Override
	public final OffsetArray getUnits() {
		return ((RenderPass) this.passes.get(this.selectedIndex())).getUnits();
	}
	
	@Override
	public final ShaderProgram getProgram() {
		return ((RenderPass) this.passes.get(this.selectedIndex())).getProgram();
	}
}
