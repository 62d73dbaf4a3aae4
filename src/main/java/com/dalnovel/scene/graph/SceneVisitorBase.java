/*
 * Default visitor: each typed visit casts to SceneNode and reaches the generic visit, which only
 * walks the children, so subclasses override just the types they handle.
 */
package com.dalnovel.scene.graph;

import com.dalnovel.scene.graph.node.AlphaNode;
import com.dalnovel.scene.graph.node.VisualNode;

public class SceneVisitorBase implements SceneVisitor
{
  @Override
  public void visit(com.dalnovel.node.Scene node)
  {
    visit((SceneNode)node);
  }

  @Override
  public void visit(final AlphaNode node)
  {
    visit((SceneNode)node);
  }

  @Override
  public void visit(final VisualNode node)
  {
    visit((SceneNode)node);
  }

  @Override
  public void visit(final SceneNode node)
  {
    visitChildren(node);
  }

  protected final void visitChildren(final SceneNode node)
  {
    // Each child dispatches through its own accept, so subclass overloads apply at every depth.
    for(SceneNode child : (Iterable<SceneNode>) node.getChildren() )
    {
      child.accept(this);
    }
  }
}
