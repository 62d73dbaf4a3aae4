package com.dalnovel.scene.render;

import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.collections.ObjectStack;

public final class LayeredSceneRenderer
{
  /**
   * Single visitor reused for every traversal; only its target
   * is reassigned before each one.
   */
  private final LayeredSceneVisitor visitor = new LayeredSceneVisitor((byte) 0);

  /**
   * Visits and retains all visible alpha nodes for later processing.

   * @param scene scene graph
   * @return poolable stack instance
   */
  public final ObjectStack render(final SceneNode scene)
  {
    final ObjectStack stack = ObjectStack.obtain();
    // The visitor is shared, so its target must be set before accept; otherwise nodes are pushed
    // into the stack from the previous call.
    visitor.setTarget(stack);
    scene.accept(visitor);
    return stack;
  }
}
