package com.dalnovel.scene.render;

import com.dalnovel.scene.graph.SceneVisitorBase;
import com.dalnovel.scene.graph.node.AlphaNode;
import com.dalnovel.scene.graph.node.VisualNode;
import com.dalnovel.collections.PoolableStack;

/**
 * Collects visible alpha nodes without descending into them,
 * so any visual node reached outside an alpha node is an error.
 * @see AlphaNode
 */
final class LayeredSceneVisitor extends SceneVisitorBase
{
  private PoolableStack target;

  private LayeredSceneVisitor()
  {
  }

  /**
   * The tag value is ignored; it only selects this package-visible constructor over the private
   * one.
   */
  LayeredSceneVisitor(final byte accessTag)
  {
    this();
  }

  @Override public final void visit(final AlphaNode node)
  {
    // Children are never visited here, so nested alpha and visual nodes below any alpha node are
    // not reached.
    if( node.isVisible() )
    {
      target.push( node );
    }
  }

  @Override public final void visit(final VisualNode node)
  {
    // Reached only for visual nodes outside every alpha node, because alpha subtrees are never
    // entered.
    throw new UnsupportedOperationException("All visual nodes should be under layered scene node");
  }

  public final void setTarget(
    final PoolableStack target)
  {
    this.target = target;
  }

}
