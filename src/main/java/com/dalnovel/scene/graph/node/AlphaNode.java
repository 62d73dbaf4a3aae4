package com.dalnovel.scene.graph.node;

import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.graph.SceneVisitor;

/**
 * Scene node carrying an alpha value
 */
public final class AlphaNode extends SceneNode
{
  private float alpha;

  public AlphaNode(final float alpha,
                   final boolean layered)
  {
    super(layered);
    this.alpha = alpha;
  }

  private void setAlpha(float alpha)
  {
    this.alpha = alpha;
  }

  public final float getAlpha()
  {
    return alpha;
  }

  /**
   * Overridden so overload resolution picks visit(AlphaNode); the inherited accept would call
   * visit(SceneNode).
   */
  @Override
  public final void accept(final SceneVisitor visitor)
  {
    visitor.visit(this);
  }
}
