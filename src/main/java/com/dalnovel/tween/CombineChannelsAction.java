/*
 * Packs three scalar inputs into one vector. Each child's MutableFloat value becomes the x, y or z
 * component of the sink in apply, in the order the children were passed.
 */
package com.dalnovel.tween;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Vector;

public final class CombineChannelsAction extends Node {
  private Node first;
  private Node second;
  private Node third;

  public CombineChannelsAction(RenderContext renderContext, FixedStepClock clock, Node a, Node b, Node c) {
    // Children are registered in x, y, z order.
    super(renderContext, clock, Vector.zero(), new Node[]{a, b, c});
    this.first = a;
    this.second = b;
    this.third = c;
  }

  private boolean applyCombine(Vector target) {
    float x = ((MutableFloat) first.getValue()).getValue();
    float y = ((MutableFloat) second.getValue()).getValue();
    float z = ((MutableFloat) third.getValue()).getValue();
    target.setXYZ(x, y, z);
    return true;
  }

  @Override
  public final boolean isConstant() {
    // Constant only if all three inputs are constant.
    return first.isConstant() && second.isConstant() && third.isConstant();
  }

  @Override
  protected final boolean apply(Copyable sink) {
    // Each input must yield a MutableFloat and the sink must be a Vector, or the casts throw
    // ClassCastException. Example: inputs 1, 2 and 3 give (1, 2, 3).
    Vector target = (Vector) sink;
    float x = ((MutableFloat) first.getValue()).getValue();
    float y = ((MutableFloat) second.getValue()).getValue();
    float z = ((MutableFloat) third.getValue()).getValue();
    target.setXYZ(x, y, z);
    return true;
  }
}
