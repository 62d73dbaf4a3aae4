/*
 * Render stage of a visual node: when the owner is visible it applies the visual's states with the
 * owner's local transform and the context camera's view-projection matrix.
 */
package com.dalnovel.scene.graph.node;

import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.render.RenderStage;

final class VisualNodeCallback implements RenderStage
{
  final VisualNode owner;
  final RenderContext context;

  VisualNodeCallback(final VisualNode owner, final RenderContext context)
  {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public final void render()
  {
    // Skip invisible nodes
    if( owner.isVisible() )
    {
      owner.visual.applyStates(owner.getLocalTransform(), context.getCamera().getViewProjectionMatrix());
    }
  }

  /**
   * Nothing is held here that needs freeing.
   */
  @Override
  public final void release()
  {
  }
}
