package com.dalnovel.camera;

import com.dalnovel.input.PooledPoint;
import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;

/**
 * Rotates a perspective camera in response to point events.
 * 
 */
final class RotationListener implements Listener
{
  /**
   * A camera to rotate.
   */
  private final PerspectiveCamera camera;
  /**
   * A maximum rotation angle in radians.
   */
  private final float maxAngle;

  /**
   * Constructs a listener.
   * 
   * @param givenCamera
   *          a camera to rotate
   * @param givenMaxAngle
   *          a maximum rotation angle in radians
   */
  RotationListener(final PerspectiveCamera givenCamera,
    final float givenMaxAngle)
  {
    camera = givenCamera;
    maxAngle = givenMaxAngle;
  }

  /**
   * Rotates the camera to the given point.
   * 
   * @param point
   *          a point whose {@code x} coordinate selects the angle
   */
  private void rotate(final PooledPoint point)
  {
    camera.angle = maxAngle * (2f * point.getX() - 1f);
    camera.updateView();
  }

  @Override
  public void onEvent(final EventDispatcher source, final Object event)
  {
    final PooledPoint point;

    // The payload must be a PooledPoint; any other type throws ClassCastException.
    point = (PooledPoint) event;

    // x from 0 to 1 maps to -maxAngle through maxAngle: 0.5 gives angle 0.
    camera.angle = maxAngle * (2 * point.getX() - 1);
    camera.updateView();
  }
}
