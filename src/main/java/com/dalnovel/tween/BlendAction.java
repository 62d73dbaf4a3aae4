/*
 * Node whose vector value is the second input's vector transformed by the first input's Matrix4.
 * Both inputs are registered as children with the base Node, and each apply writes the result into
 * the sink it is given.
 */
package com.dalnovel.tween;

import com.dalnovel.core.Copyable;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;

public final class BlendAction extends Node {
  private Node first;
  private Node second;

  public BlendAction(RenderContext renderContext, FixedStepClock clock, Node a, Node b) {
    super(renderContext, clock, Vector.zero(), new Node[]{a, b});
    this.first = a;
    this.second = b;
  }

  private boolean applyChain(Vector target) {
    ((Matrix4) first.getValue()).transform(target, (Vector) second.getValue());
    return true;
  }

  @Override
  public final boolean isConstant() {
    // Constant only when both inputs are constant.
    return first.isConstant() && second.isConstant();
  }

  @Override
  protected final boolean apply(Copyable sink) {
    // The sink must be a Vector, the first input must yield a Matrix4 and the second a Vector, or
    // the casts throw ClassCastException.
    Vector target = (Vector) sink;
    ((Matrix4) first.getValue()).transform(target, (Vector) second.getValue());
    return true;
  }
}
