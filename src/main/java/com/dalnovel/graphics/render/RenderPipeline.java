/*
 * Builds and runs one Scene's render stages each frame. render releases and clears last frame's
 * stages, collects the root's groups with LayeredSceneRenderer and sorts them by descending depth.
 * For each group it adds a PooledRenderQueue holding that group, followed by the draw stage of
 * every batch ParticleSceneRenderer yields for it. renderAll then renders the stored stages in the
 * order added, so it draws only what the last render call built.
 */
package com.dalnovel.graphics.render;

import com.dalnovel.collections.ObjectStack;
import com.dalnovel.collections.PoolableStack;
import com.dalnovel.core.pool.Poolable;
import com.dalnovel.scene.render.LayeredSceneRenderer;
import com.dalnovel.scene.render.ParticleSceneRenderer;
import com.dalnovel.scene.render.VisualSceneRenderer;
import com.dalnovel.scene.graph.Scene;
import com.dalnovel.scene.graph.node.AlphaNode;

import java.util.Comparator;
import java.util.Iterator;

public final class RenderPipeline
{
	private final PoolableStack renderables = ObjectStack.obtain();
	private final LayeredSceneRenderer groupCollector = new LayeredSceneRenderer();
	private final VisualSceneRenderer commandBuilder = new VisualSceneRenderer();
	private final CommandCollector collector = new CommandCollector();
	private final ParticleSceneRenderer batchBuilder = new ParticleSceneRenderer();
	private final Scene renderer;
	
	public RenderPipeline(Scene renderer)
	{
		this.renderer = renderer;
	}

	private void submitGroups()
	{
		for(Iterator i = renderables.iterator(); i.hasNext(); )
			((Poolable)i.next()).release();
		
		renderables.clear();
		
		ObjectStack groups = groupCollector.render(renderer.getRoot());
		try
		{
			// SortKeyComparator puts deeper groups first, for example depth 5 before depth 2.
			groups.sort(sortComparator);

			for(Iterator i = groups.iterator(); i.hasNext(); )
			{
				AlphaNode item = (AlphaNode)i.next();

				ObjectStack builtGroups = commandBuilder.render(item);
				try
				{
					PooledRenderQueue queue = PooledRenderQueue.acquire();
					// A one-item stack is needed because submit takes a stack; submit adds its
					// items to the queue, so the stack is released at once.
					ObjectStack list = ObjectStack.obtain();
					
					list.add(item);
					
					queue.submit(list);
					list.release();
					
					renderables.add(queue);
				}
				finally
				{
					builtGroups.release();
				}
				
				ObjectStack batches = batchBuilder.render(item);
				
				for(Iterator t = batches.iterator(); t.hasNext(); )
				{
					com.dalnovel.node.Scene batch = (com.dalnovel.node.Scene)t.next();
					
					renderables.add(batch.getDrawStage());
				}
				batches.release();
			}
		}
		finally
		{
			// Released in finally so the group stack goes back even if a cast or render call
			// throws.
			groups.release();
		}		
	}

	private void resetQueues()
	{
		for(Iterator i = renderables.iterator(); i.hasNext(); )
		{
			final Poolable node = (Poolable)i.next();
			
			node.release();
		}
		
		renderables.clear();
	}

	public final void render()
	{
		resetQueues();
	
		submitGroups();
	}

	public final void renderAll()
	{
		for(Iterator i = renderables.iterator(); i.hasNext(); )
		{
			((RenderStage)i.next()).render();
		}
	}
	
	private static final Comparator sortComparator = new SortKeyComparator();
}
