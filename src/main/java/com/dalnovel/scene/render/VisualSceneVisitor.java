package com.dalnovel.scene.render;

import com.dalnovel.scene.graph.SceneVisitorBase;
import com.dalnovel.scene.graph.node.VisualNode;
import com.dalnovel.collections.PoolableStack;

/**
 * Collects every visual node of the traversed graph,
 * including visual nodes nested below other visual nodes.
 */
final class VisualSceneVisitor extends SceneVisitorBase
{
  private PoolableStack target;

  private VisualSceneVisitor()
  {
  }

  /**
   * The tag value is ignored; it only selects this package-visible constructor.
   */
  VisualSceneVisitor(final byte accessTag)
  {
    this();
  }

  @Override public final void visit(final VisualNode node)
  {
    // Pushed before its children, so nested visual nodes are found and end up above it in the
    // stack.
    target.push(node);
    visitChildren(node);
  }

  public final void setTarget(
    final PoolableStack target)
  {
    this.target = target;
  }

}
