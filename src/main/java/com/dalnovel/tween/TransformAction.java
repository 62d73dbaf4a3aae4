/*
 * Node whose vector value is the sum of its two vector inputs, written into the sink each time
 * apply runs.
 */
package com.dalnovel.tween;

import com.dalnovel.core.Copyable;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Vector;

public final class TransformAction extends Node {
  private Node first;
  private Node second;

  public TransformAction(RenderContext renderContext, FixedStepClock clock, Node a, Node b) {
    super(renderContext, clock, Vector.zero(), new Node[]{a, b});
    this.first = a;
    this.second = b;
  }

  private boolean applyTransform(Vector target) {
    target.set((Vector) first.getValue()).add((Vector) second.getValue());
    return true;
  }

  @Override
  public final boolean isConstant() {
    // Constant only when both inputs are constant.
    return first.isConstant() && second.isConstant();
  }

  @Override
  protected final boolean apply(Copyable sink) {
    Vector target = (Vector) sink;
    // Example: (1,2,3) and (4,0,-1) give (5,2,2). Both inputs must supply Vector values, or the
    // casts throw ClassCastException.
    target.set((Vector) first.getValue()).add((Vector) second.getValue());
    return true;
  }
}
