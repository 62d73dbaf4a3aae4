package com.dalnovel.scene.command;

import com.dalnovel.graphics.render.RenderTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * CommandNode is basically buffered command which will eventually produce side effects. Each command can own other commands
 * as a dependency. If consider CommandNode a method then command run essentially means invoking the method. Subcommands
 * are basically input arguments.
 *
 * In this design there are no return values after command execution.
 */
public abstract class CommandNode
{
  protected RenderTarget target;
  protected List children = new ArrayList();

  private RenderTarget getTarget()
  {
    return target;
  }

  protected abstract void execute();

  public final void addChild(CommandNode child)
  {
    children.add(child);
  }

  public final void run()
  {
    // Children run depth-first before execute(), so every dependency's side effects come first; a
    // child added twice runs twice.
    for (CommandNode child : (List<CommandNode>) children)
    {
      child.run();
    }
    execute();
  }

}
