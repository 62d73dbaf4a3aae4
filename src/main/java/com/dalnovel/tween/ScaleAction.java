/*
 * Node whose vector value is its first input's vector multiplied by the scalar from its second
 * input, a MutableFloat.
 */
package com.dalnovel.tween;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Vector;

public final class ScaleAction extends Node {
  private Node first;
  private Node second;

  public ScaleAction(RenderContext renderContext, FixedStepClock clock, Node a, Node b) {
    super(renderContext, clock, Vector.zero(), new Node[]{a, b});
    this.first = a;
    this.second = b;
  }

  private boolean applyScale(Vector target) {
    target.set((Vector) first.getValue()).scale(((MutableFloat) second.getValue()).getValue());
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
    // The scale call is made on whatever set returns, not on the first input directly. Example:
    // input (1,2,3) with scalar 2 gives (2,4,6) in the sink.
    target.set((Vector) first.getValue()).scale(((MutableFloat) second.getValue()).getValue());
    return true;
  }
}
