/*
 * Runs after its child commands, then binds its render target and draws the whole pipeline into
 * it.
 */
package com.dalnovel.scene.command;

import com.dalnovel.graphics.render.RenderPipeline;
import com.dalnovel.graphics.render.RenderTarget;

public final class RenderCommand
  extends CommandNode
{
  RenderPipeline pipeline;

  public RenderCommand(final RenderTarget target, final RenderPipeline pipeline)
  {
    this.pipeline = pipeline;
    // The target field is inherited from CommandNode.
    this.target = target;
  }

  @Override
  protected final void execute()
  {
    // Binding first makes renderAll draw into this target.
    target.bind();
    pipeline.renderAll();
  }
}
