/*
 * Maps each color channel of a single child vector through its own ScaleOffset, with each rate
 * weakened by the matching component of the rates vector. All three rates start at
 * ScaleOffset.IDENTITY. Each setter blends the new rate toward identity by its weight and marks
 * the node dirty, so the next apply recomputes from the child's current value. isConstant returns
 * false, so the node is never treated as fixed even with a constant child.
 */
package com.dalnovel.tween;

import com.dalnovel.core.Copyable;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.ScaleOffset;
import com.dalnovel.geometry.Vector;

public abstract class ColorTintAction extends Node {
  private Vector rates;
  private ScaleOffset redRate;
  private ScaleOffset greenRate;
  private ScaleOffset blueRate;
  private Node child;

  protected ColorTintAction(RenderContext renderContext, FixedStepClock clock, Vector rates, Node child) {
    super(renderContext, clock, Vector.zero(), new Node[]{child});
    this.redRate = ScaleOffset.IDENTITY;
    this.greenRate = ScaleOffset.IDENTITY;
    this.blueRate = ScaleOffset.IDENTITY;
    this.rates = rates;
    this.child = child;
  }

  /**
   * Moves value toward identity by alpha: scale goes from 1 toward value's scale and offset from 0
   * toward value's offset. Example: scale 3, offset 4, alpha 0.5 gives scale 1 + 2 * 0.5 = 2 and
   * offset 2. Alpha 0 gives identity and alpha 1 gives value unchanged.
   */
  private static ScaleOffset attenuate(ScaleOffset value, float alpha) {
    float sa = 1.0f + ((value.getScale() - 1.0f) * alpha);
    return new ScaleOffset(sa, value.getOffset() * alpha);
  }

  private boolean applyColor(Vector target) {
    float red = redRate.apply(((Vector) child.getValue()).getX());
    float green = greenRate.apply(((Vector) child.getValue()).getY());
    float blue = blueRate.apply(((Vector) child.getValue()).getZ());
    target.setXYZ(red, green, blue);
    return true;
  }

  public final void setBlueRate(ScaleOffset value) {
    // Blue is weighted by the rates' z component, just as red uses x and green uses y.
    blueRate = ColorTintAction.attenuate(value, rates.getZ());
    this.markDirty();
  }

  public final void setRedRate(ScaleOffset value) {
    redRate = ColorTintAction.attenuate(value, rates.getX());
    this.markDirty();
  }

  @Override
  public final boolean isConstant() {
    return false;
  }

  @Override
  protected final boolean apply(Copyable sink) {
    Vector target = (Vector) sink;
    // The child's x, y and z each pass through their own channel's rate, so channels never mix.
    float red = redRate.apply(((Vector) child.getValue()).getX());
    float green = greenRate.apply(((Vector) child.getValue()).getY());
    float blue = blueRate.apply(((Vector) child.getValue()).getZ());
    target.setXYZ(red, green, blue);
    return true;
  }

  public final void setGreenRate(ScaleOffset value) {
    greenRate = ColorTintAction.attenuate(value, rates.getY());
    this.markDirty();
  }
}
