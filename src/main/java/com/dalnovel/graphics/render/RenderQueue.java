/*
 * Turns visual nodes into an ordered list of render stages. A RenderState remembers which buffer
 * is at each sampler index, which texture is in each texture slot, and which pass and shader are
 * current. A bind stage is added only when the tracked object differs by identity, and the state
 * is then updated to match, so repeated binds are skipped. Each node's callback follows its binds.
 * render runs the stages in order; instances are pooled, and release clears commands before
 * returning the queue.
 */
package com.dalnovel.graphics.render;

import android.opengl.GLES20;

import com.dalnovel.core.IndexedValue;
import com.dalnovel.core.OffsetArray;
import com.dalnovel.collections.ObjectStack;
import com.dalnovel.collections.PoolableStack;
import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.graphics.BufferObject;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.graphics.Texture;
import com.dalnovel.render.Material;
import com.dalnovel.render.RenderPass;
import com.dalnovel.scene.graph.node.VisualNode;

import java.util.Comparator;
import java.util.Iterator;

public class RenderQueue
	implements RenderStage
{
	private PoolableStack commands = ObjectStack.obtain();
	private static final ObjectPool pool = new ObjectPool(RenderQueue.class);

	/**
	 * Groups nodes by a key from their pipeline's GL_TEXTURE0 unit, so nodes with equal keys end
	 * up next to each other.
	 */
	protected static final Comparator sortOrder = new TextureUnitComparator();
	protected RenderQueue()
	{
		
	}

	private void applyPass(RenderState state, RenderPass pass)
	{
		// A new pass adds, in order, the shader binder if the program changed, then each
		// material's binds, and last the pass's own bind action.
		if(state.getRenderPass() != pass)
		{
			state.setRenderPass(pass);
			applyProgram(state, pass.getProgram());
			
			for(Iterator i = pass.getMaterials().iterator(); i.hasNext(); )
				applyTexture(state, (Material)i.next());
			
			commands.add(pass.getBindAction());
		}
	}
	
	/**
	 * Slots are keyed by GL_TEXTURE0 + unit. The texture bind action is emitted only when the slot's
	 * texture changes, but the bind action is always emitted.
	 */
	private void applyTexture(RenderState state, Material material)
	{
		Texture texture = material.getTexture();
		int sampler = material.getUnit();

		if(state.getTextureSlots().get(GLES20.GL_TEXTURE0 + sampler)
				!= texture)
		{
			state.getTextureSlots().replace(GLES20.GL_TEXTURE0 + sampler,
								texture);
			commands.add(material.getTextureBindAction());
		}	

		commands.add(material.getBindAction());
	}
	
	private void applyProgram(RenderState state, ShaderProgram shader)
	{
		// Passes that share one program object bind it only once in a row.
		if(state.getShader() != shader)
		{
			state.setShader(shader);
			commands.add(shader.getBinder());
		}
	}
	
	private void applyCommandTree(RenderState state, PoolableStack tree)
	{
		// Sorting a copy leaves the caller's tree in its order; finally releases the copy even if
		// a cast fails.
		ObjectStack ordered = ObjectStack.obtain();
		try
		{
			ordered.copyFrom(tree);
		
			ordered.sort(sortOrder);

			// Each call replaces the command list rather than appending to it.
			commands.clear();
			
			for(Iterator i = ordered.iterator(); i.hasNext(); )
			{
				VisualNode item = (VisualNode)i.next();

				for(Iterator t = item.getVisual().getRenderables().iterator(); t.hasNext(); )
				{
					IndexedValue entry = (IndexedValue)t.next();

					int sampler = entry.getIndex();
					
					BufferObject texture = (BufferObject)entry.getValue();
					// For example, two nodes with the same buffer at sampler 3 add its binding
					// once, for the first node.
					if(state.getSamplerStates().get(sampler) != texture)
					{
						commands.add(texture.getBinding());

						state.getSamplerStates().replace(sampler, texture);						
					}
				}

				RenderPass pass = item.getVisual().getPipeline();
				// This repeats applyPass inline: program, then material binds, then the pass bind.
				if(state.getRenderPass() != pass)
				{
					state.setRenderPass(pass);
					
					applyProgram(state, pass.getProgram());
					
					for(Iterator t = pass.getMaterials().iterator(); t.hasNext(); )
					{
						Material material = (Material)t.next();
						Texture texture = material.getTexture();
						int sampler = material.getUnit();

						if(state.getTextureSlots().get(GLES20.GL_TEXTURE0 + sampler)
								!= texture)
						{
							state.getTextureSlots().replace(GLES20.GL_TEXTURE0 + sampler,
												texture);
							commands.add(material.getTextureBindAction());
						}	

						commands.add(material.getBindAction());
					}
			
					commands.add(pass.getBindAction());
				}				
				
				// The callback comes after the node's binds, so it runs with that node's state in
				// place.
				commands.add(item.getCallback());				
			}
		}
		finally
		{
			ordered.release();
		}
	}

	/**
	 * Same command building as applyCommandTree, but in the list's own order, with no sorting.
	 */
	private void applyCommandList(RenderState state, PoolableStack list)
	{
		commands.clear();
		
		for(Iterator i = list.iterator(); i.hasNext(); )
		{
			VisualNode item = (VisualNode)i.next();

			for(Iterator t = item.getVisual().getRenderables().iterator(); t.hasNext(); )
			{
				IndexedValue entry = (IndexedValue)t.next();

				int sampler = entry.getIndex();
				
				BufferObject texture = (BufferObject)entry.getValue();
				if(state.getSamplerStates().get(sampler) != texture)
				{
					commands.add(texture.getBinding());

					state.getSamplerStates().replace(sampler, texture);						
				}
			}

			RenderPass pass = item.getVisual().getPipeline();
			if(state.getRenderPass() != pass)
			{
				state.setRenderPass(pass);
				
				applyProgram(state, pass.getProgram());
				
				for(Iterator t = pass.getMaterials().iterator(); t.hasNext(); )
				{
					Material material = (Material)t.next();
					Texture texture = material.getTexture();
					int sampler = material.getUnit();

					if(state.getTextureSlots().get(GLES20.GL_TEXTURE0 + sampler)
							!= texture)
					{
						state.getTextureSlots().replace(GLES20.GL_TEXTURE0 + sampler,
											texture);
						commands.add(material.getTextureBindAction());
					}	

					commands.add(material.getBindAction());
				}
		
				commands.add(pass.getBindAction());
			}				
			
			commands.add(item.getCallback());					
		}
	}
	
	/**
	 * Adds only buffer bindings, without clearing commands or touching the pass or shader.
	 */
	private final void applyRenderables(RenderState state, OffsetArray renderables)
	{
		for(Iterator i = renderables.iterator(); i.hasNext(); )
		{
			IndexedValue entry = (IndexedValue)i.next();
			
			int sampler = entry.getIndex();
			BufferObject buffer = (BufferObject)entry.getValue();
			if(state.getSamplerStates().get(sampler) != buffer)
			{
				commands.add(buffer.getBinding());
				
				state.getSamplerStates().replace(sampler, buffer);
			}	
		}	
	}
	
	private static RenderQueue acquire()
	{
		Object renderQueue = pool.obtain();
		
		return renderQueue != null
					?  (RenderQueue)renderQueue
					:  new RenderQueue();
	}
	
	@Override
	public void render()
	{
		// Every entry is cast to RenderStage, so each binder, bind action and callback added above
		// has to implement it.
		for(Iterator i = commands.iterator(); i.hasNext(); )
		{
			((RenderStage)i.next()).render();
		}
	}

	@Override
	public void release()
	{
		commands.clear();
		
		pool.release(this);
	}
}
