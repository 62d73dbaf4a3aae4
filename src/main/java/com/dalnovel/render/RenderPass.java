package com.dalnovel.render;

import com.dalnovel.core.ByteBufferWriter;
import com.dalnovel.core.OffsetArray;
import com.dalnovel.collections.ObjectCollection;
import com.dalnovel.graphics.Mesh;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.graphics.render.RenderStage;

/**
 * A single rendering pass providing its texture sources, bind action,
 * materials, texture units and shader program
 * 
 */
public abstract class RenderPass {
	
	/**
	 * MaterialPass builds one source per material. IndexedPass builds one source per inner pass
	 * and answers the other getters from the inner pass currently selected.
	 */
	public abstract TextureSource createSource(ByteBufferWriter writer, Mesh mesh, Matrix4 projectionView);
	
	public abstract boolean isEnabled();
	
	public abstract RenderStage getBindAction();
	
	public abstract ObjectCollection getMaterials();
	
	public abstract OffsetArray getUnits();
	
	public abstract ShaderProgram getProgram();
}
