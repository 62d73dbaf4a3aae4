package com.dalnovel.camera;

import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;

/**
 * A movement smoother.
 * 
 */
public final class SmoothCamera extends InputCamera
{
  /**
   * Movement precision threshold upon which the movement loop terminates.
   */
  static final float SMOOTH_THRESHOLD = 0.002f;
  /**
   * A listener.
   */
  private Listener listener;
  /**
   * Current smoothed {@code x} coordinate.
   */
  float currentX;
  /**
   * Current smoothed {@code y} coordinate.
   */
  float currentY;
  /**
   * Current drag target {@code x} coordinate.
   */
  float targetX;
  /**
   * Current drag target {@code y} coordinate.
   */
  float targetY;
  /**
   * A flag that signals that the first update has not occurred.
   */
  private boolean firstUpdate = true;
  /**
   * A flag that signals that the current position has to be reported once.
   */
  boolean snapping = true;
  /**
   * A flag that signals that a new target has been set.
   */
  boolean dragging = false;
  /**
   * A flag that signals that the movement is in process.
   */
  boolean smoothing = false;

  /**
   * Constructs the movement smoother, using the specified context,
   * and a movement rate.
   * 
   * @param currentContext
   *          a context
   * @param rate
   *          a smoothing time constant; smaller values approach
   *          the target faster
   * @param initialX
   *          an initial camera {@code x} coordinate
   * @param initialY
   *          an initial camera {@code y} coordinate
   */
  public SmoothCamera(
    final FixedStepClock currentContext, final float rate,
    final float initialX, final float initialY
  )
  {
    super(currentContext);

    currentX = initialX;
    currentY = initialY;
    targetX = initialX;
    targetY = initialY;

    // The rate is inverted here: a rate of 0.5 gives a smoothing rate of 2 per time unit. A zero
    // rate gives infinity.
    listener = new SmoothListener(this, 1.0 / rate);

    // Smoothing advances only on frame events of the clock.
    currentContext.getFrameEvents().add(Events.wrap(listener));
  }

  @Override
  public synchronized void moveTo(final float x, final float y)
  {
    // Target writes happen under the camera lock, and the frame listener reads the target under
    // the same lock.
    targetX = x;
    targetY = y;
    dragging = true;

    // The first target moves the position straight there and sets snapping, so it is reported once
    // without easing.
    if (firstUpdate)
    {
      firstUpdate = false;
      currentX = x;
      currentY = y;
      snapping = true;
    }
  }
}
