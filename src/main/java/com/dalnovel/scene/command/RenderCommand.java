package com.dalnovel.scene.command;

import com.dalnovel.graphics.render.RenderPipeline;
import com.dalnovel.graphics.render.RenderTarget;

public final class RenderCommand
  extends CommandNode
{
  RenderPipeline cleanup;

  public RenderCommand(final RenderTarget context, final RenderPipeline cleanup)
  {
    this.cleanup = cleanup;
    // The context field is inherited from CommandNode.
    this.context = context;
  }

  @Override
  protected final void execute()
  {
    // Bound first so the pipeline draws into this target; child commands have already run by now.
    context.bind();
    cleanup.renderAll();
  }
}
