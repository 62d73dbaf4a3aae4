package com.dalnovel.camera;

import com.dalnovel.input.PooledValue;
import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;

/**
 * A listener of frame events.
 * 
 */
final class SmoothListener implements Listener
{
  /**
   * A listened camera.
   */
  private final SmoothCamera camera;
  /**
   * A movement rate.
   */
  private final double smoothingRate;

  /**
   * Constructs a listener.
   * 
   * @param givenCamera
   *          a listened camera
   * @param givenSmoothingRate
   *          a movement rate
   */
  SmoothListener(final SmoothCamera givenCamera,
    final double givenSmoothingRate)
  {
    camera = givenCamera;
    smoothingRate = givenSmoothingRate;
  }

  /**
   * A frame update that reports location smoothly.
   * 
   * @param frameTime
   *          a frame time
   */
  private void step(final PooledValue frameTime)
  {
    // Read the target under the camera's lock.
    final float targetX;
    final float targetY;

    synchronized (camera)
    {
      targetX = camera.targetX;
      targetY = camera.targetY;
    }

    if (camera.dragging && !camera.smoothing)
    {
      camera.setPressed(true);
      camera.dragging = false;
      camera.smoothing = true;
    }

    if (camera.smoothing || camera.snapping)
    {
      // Move towards the target until it is close enough.
      if (Math.abs(camera.currentX - targetX) > SmoothCamera.SMOOTH_THRESHOLD //
        || Math.abs(camera.currentY - targetY) > SmoothCamera.SMOOTH_THRESHOLD)
      {
        final float timeDelta = frameTime.getValue();

        final double alpha = 1 - Math.exp(-timeDelta * smoothingRate);

        camera.currentX += alpha * (targetX - camera.currentX);

        camera.currentY += alpha * (targetY - camera.currentY);

        camera.dispatchPoint(camera.currentX, camera.currentY);
      }
      else
      {
        if (camera.snapping)
        {
          camera.snapping = false;

          camera.dispatchPoint(camera.currentX, camera.currentY);
        }
        else
        {
          camera.setPressed(false);
          camera.smoothing = false;
        }
      }
    }
  }

  @Override
  public void onEvent(final EventDispatcher source, final Object event)
  {
    final PooledValue frameTime;

    // The frame payload must be a PooledValue carrying the elapsed time.
    frameTime = (PooledValue) event;

    // Read the target under the camera's lock.
    final float targetX;
    final float targetY;

    synchronized (camera)
    {
      targetX = camera.targetX;
      targetY = camera.targetY;
    }

    // A new target starts a press only when no smoothing is running; later targets just redirect
    // the easing already in progress and are taken there, so they start no press after it.
    if (camera.dragging)
    {
      if (!camera.smoothing)
      {
        camera.setPressed(true);
      }
      camera.dragging = false;
      camera.smoothing = true;
    }

    if (camera.smoothing || camera.snapping)
    {
      // Move towards the target until it is close enough.
      if (Math.abs(camera.currentX - targetX) > SmoothCamera.SMOOTH_THRESHOLD //
        || Math.abs(camera.currentY - targetY) > SmoothCamera.SMOOTH_THRESHOLD)
      {
        final float timeDelta = frameTime.getValue();

        // Easing that does not depend on frame rate: alpha = 1 - e^(-dt·rate). With dt 0.016 and
        // rate 2, alpha ≈ 0.031, so each frame covers about 3% of the remaining distance.
        final double alpha = 1 - Math.exp(-timeDelta * smoothingRate);

        camera.currentX += alpha * (targetX - camera.currentX);

        camera.currentY += alpha * (targetY - camera.currentY);

        // Each step reports the eased position as a press point.
        camera.dispatchPoint(camera.currentX, camera.currentY);
      }
      else
      {
        // Within 0.002 on both axes: a pending snap reports the position once; otherwise smoothing
        // ends with a release.
        if (camera.snapping)
        {
          camera.snapping = false;

          camera.dispatchPoint(camera.currentX, camera.currentY);
        }
        else
        {
          camera.setPressed(false);
          camera.smoothing = false;
        }
      }
    }
  }
}
