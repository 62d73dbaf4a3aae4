/*
 * Render stage that holds submitted scene nodes. On render it turns each node into a command stack
 * with VisualSceneRenderer, draws each entry's visual, runs its callback and releases the stack.
 * Instances come from a pool of this class through acquire, and release clears the nodes and hands
 * the queue back to that pool.
 */
package com.dalnovel.graphics.render;

import com.dalnovel.collections.ObjectStack;
import com.dalnovel.collections.PoolableStack;
import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.scene.render.VisualSceneRenderer;
import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.graph.node.VisualNode;

import java.util.Iterator;

public class PooledRenderQueue
	extends RenderQueue
{
	private final ObjectStack renderables = ObjectStack.obtain();
	/**
	 * A static pool separate from RenderQueue's; release puts queues here and acquire takes them
	 * back out.
	 */
	private static final ObjectPool pool = new ObjectPool(PooledRenderQueue.class);
	private final VisualSceneRenderer commandBuilder = new VisualSceneRenderer();

	public static PooledRenderQueue acquire()
	{
		Object renderQueue = pool.obtain();
		
		return renderQueue != null
					?  (PooledRenderQueue)renderQueue
					:  new PooledRenderQueue();
	}
	
	@Override
	public final void render()
	{
		for(Iterator i = renderables.iterator(); i.hasNext(); )
		{
			final SceneNode node = (SceneNode)i.next();

			ObjectStack builtCommands = commandBuilder.render(node);

			for(Iterator t = builtCommands.iterator(); t.hasNext(); )
			{
				VisualNode item = (VisualNode)t.next();

				item.getVisual().draw();
			
				item.getCallback().render();
			}	
		
			builtCommands.release();
		}		
	}

	public final void submit(PoolableStack group)
	{
		for(Iterator i = group.iterator(); i.hasNext(); )
		{
			final SceneNode item = (SceneNode)i.next();
			
			renderables.add(item);
		}	
	}
	
	@Override
	public final void release()
	{
		// Clearing first keeps a reused queue from drawing last frame's nodes.
		renderables.clear();
		
		pool.release(this);
	}
}
