/*
 * Scene visitor that adds each layered node to the stack given by setCommands and then visits its
 * children; setCommands must run before any visit.
 */
package com.dalnovel.graphics.render;

import com.dalnovel.collections.PoolableStack;
import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.graph.SceneVisitorBase;

final class RenderVisitor
	extends SceneVisitorBase
{
	private PoolableStack commands;
	
	RenderVisitor()
	{
	}

	@Override
	public final void visit(SceneNode node)
	{
		if(node.isLayered())
			commands.add(node);

		visitChildren(node);
	}

	public final void setCommands(PoolableStack commands)
	{
		this.commands = commands;
	}
}
