/*
 * Tween that linearly interpolates a vector between a begin point and an end point. Duration, play
 * mode, easing and the start fraction are handed to TimedAnimation. apply uses getProgress as the
 * blend factor between the from and to values, component by component, and writes the result into
 * the sink.
 */
package com.dalnovel.tween;

import com.dalnovel.core.Copyable;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.Easing;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.PlayMode;
import com.dalnovel.animation.TimedAnimation;
import com.dalnovel.geometry.Vector;

public final class PointLerpAction extends TimedAnimation {
  public PointLerpAction(RenderContext renderContext, FixedStepClock clock, float duration, Vector begin,
                         Vector end, PlayMode mode, Easing easing, float startFraction, boolean dispatchEvents) {
    super(renderContext, clock, Vector.zero(), duration, begin, end, mode, easing, startFraction, dispatchEvents);
  }

  /**
   * Same blend as apply, taking the target Vector directly.
   */
  private boolean interpolate(Vector target) {
    float timeIndex = this.getProgress();
    float[] finishVals = ((Vector) this.getToValue()).getComponents();
    float[] startVals = ((Vector) this.getFromValue()).getComponents();
    float nx = ((finishVals[0] - startVals[0]) * timeIndex) + startVals[0];
    float ny = ((finishVals[1] - startVals[1]) * timeIndex) + startVals[1];
    float nz = ((finishVals[2] - startVals[2]) * timeIndex) + startVals[2];
    target.setXYZ(nx, ny, nz);

    return true;
  }

  @Override
  protected final boolean apply(Copyable sink) {
    Vector target = (Vector) sink;

    float timeIndex = this.getProgress();
    // The Vector from getToValue() supplies the end values and the one from getFromValue()
    // supplies the start values.
    float[] finishVals = ((Vector) this.getToValue()).getComponents();
    float[] startVals = ((Vector) this.getFromValue()).getComponents();
    // Example: from (0,2,0) to (10,2,4) at progress 0.25 gives (2.5,2,1). Only x, y and z are
    // written.
    float nx = ((finishVals[0] - startVals[0]) * timeIndex) + startVals[0];
    float ny = ((finishVals[1] - startVals[1]) * timeIndex) + startVals[1];
    float nz = ((finishVals[2] - startVals[2]) * timeIndex) + startVals[2];
    target.setXYZ(nx, ny, nz);
    return true;
  }
}
