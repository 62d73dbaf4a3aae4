/*
 * Scene node holding a depth set at construction, which sends visitors to their AlphaNode
 * overload; the layered visitor collects these nodes without descending into them.
 */
package com.dalnovel.scene.graph.node;

import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.graph.SceneVisitor;

/**
 * Scene node of a layer, carrying the layer's depth
 */
public final class AlphaNode extends SceneNode
{
  private float depth;

  public AlphaNode(final float depth,
                   final boolean layered)
  {
    super(layered);
    this.depth = depth;
  }

  private void setDepth(float depth)
  {
    this.depth = depth;
  }

  public final float getDepth()
  {
    return depth;
  }

  @Override
  public final void accept(final SceneVisitor visitor)
  {
    visitor.visit(this);
  }
}
