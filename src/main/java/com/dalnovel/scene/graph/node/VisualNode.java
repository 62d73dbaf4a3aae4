/*
 * Scene node pairing a visual with a render stage built for it; that stage, a VisualNodeCallback,
 * reads this node's visibility, transform and visual each time it renders.
 */
package com.dalnovel.scene.graph.node;

import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.Visual;
import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.graph.SceneVisitor;
import com.dalnovel.graphics.render.RenderStage;

/**
 * Handy scene node which keeps
 * visual representation and
 * the render stage that draws it
 */
public final class VisualNode extends SceneNode
{
  /**
   * Package-private so VisualNodeCallback can read it directly.
   */
  Visual visual;

  private final RenderStage callback;

  public  VisualNode(final Visual visual, final RenderContext context)
  {
    this.visual = visual;
    // The stage keeps this node, not copies, so each render sees the node's current state.
    this.callback = new VisualNodeCallback(this, context);
  }

  private void setVisual(final Visual visual)
  {
    this.visual = visual;
  }

  public final RenderStage getCallback()
  {
    return callback;
  }

  @Override
  public final void accept(final SceneVisitor visitor)
  {
    visitor.visit(this);
  }

  public final Visual getVisual()
  {
    return visual;
  }
}
