/*
 * Collects nodes by pointing its one RenderVisitor at a freshly obtained stack and having the node
 * accept that visitor.
 */
package com.dalnovel.graphics.render;

import com.dalnovel.collections.ObjectStack;
import com.dalnovel.scene.graph.SceneNode;

final class CommandCollector
{
	private RenderVisitor visitor = new RenderVisitor();
	
	private ObjectStack collect(SceneNode node)
	{
		ObjectStack results = ObjectStack.obtain();
		
		visitor.setCommands(results);
		
		node.accept(visitor);
		
		return results;
	}
}
