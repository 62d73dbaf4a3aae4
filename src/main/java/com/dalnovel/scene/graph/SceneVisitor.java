/*
 * Visitor over scene nodes, with one visit overload for each node type that accept calls.
 */
package com.dalnovel.scene.graph;

import com.dalnovel.scene.graph.node.AlphaNode;
import com.dalnovel.scene.graph.node.VisualNode;

public interface SceneVisitor
{
  void visit(final com.dalnovel.node.Scene node);

  void visit(final AlphaNode node);

  void visit(final VisualNode node);

  public void visit(final SceneNode node);
}
