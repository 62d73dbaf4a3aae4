package com.dalnovel.scene.render;

import com.dalnovel.scene.graph.SceneVisitorBase;
import com.dalnovel.collections.PoolableStack;

/**
 * Collects every particle node of the traversed graph,
 * including particle nodes nested below other particle nodes.
 */
final class ParticleSceneVisitor extends SceneVisitorBase
{
  private PoolableStack target;

  private ParticleSceneVisitor()
  {
  }

  /**
   * The tag value is ignored; it only selects this package-visible constructor.
   */
  ParticleSceneVisitor(final byte accessTag)
  {
    this();
  }

  @Override public final void visit(final com.dalnovel.node.Scene node)
  {
    // Pushed before its children, so descendants end up above it in the stack; non-particle nodes
    // still recurse through the base class.
    target.push(node);
    visitChildren(node);
  }

  public final void setTarget(
    final PoolableStack target)
  {
    this.target = target;
  }

}
