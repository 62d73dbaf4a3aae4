package com.dalnovel.camera;

import com.dalnovel.graphics.RenderContext;
import com.dalnovel.geometry.Vector;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;

/**
 * A simple perspective projection controller; it looks at the center of the viewport and rotates around it
 * in response to point events.
 * 
 */
public final class PerspectiveCamera extends CameraBase
{
  /**
   * A field of view in degrees.
   */
  private final float fieldOfView;
  /**
   * A target to look towards.
   */
  private final Vector target = Vector.zero().setZero();
  /**
   * An eye point at the current angle.
   */
  private final Vector eye = Vector.zero();
  /**
   * An up vector.
   */
  private final Vector up = Vector.ofXYZ(0, 1, 0);
  /**
   * A radius.
   */
  private float radius;
  /**
   * Current scroll angle.
   */
  float angle;
  /**
   * A rotation listener.
   */
  private Listener listener;

  /**
   * Constructs a controller, which tracks the target.
   */
  public PerspectiveCamera(final RenderContext renderContext,
    final float fieldOfView, final float maxAngle)
  {
    radius = 0f;
    angle = 0f;

    this.fieldOfView = fieldOfView;

    // maxAngle is given in degrees and converted to radians here: 30 becomes about 0.524.
    listener = new RotationListener(this, (float) Math.PI * maxAngle / 180f);

    // Rotation is driven by init events of the render context, whose payload must be a
    // PooledPoint.
    renderContext.getInitEvents().add(Events.wrap(listener));
  }

  /**
   * Recomputes the eye point from the current angle and updates the view matrix.
   */
  final void updateView()
  {
    // The eye circles the target in the xz plane at the current radius; angle 0 puts it on the +z
    // side.
    final float newZ = radius * (float) Math.cos(angle);
    final float newX = radius * (float) Math.sin(angle);

    eye.setXYZ(newX + target.getX(), 0 + target.getY(),
      newZ + target.getZ());

    getViewMatrix().lookAt(eye, target, up);

    // The view has changed, so the cached combined and inverse matrices are invalidated.
    markDirty();
  }

  @Override
  protected void updateProjection()
  {
    // Obtain viewport parameters.
    final Viewport viewport = getViewport();

    // Degrees to radians for half the field of view. With 60 degrees and world width 10, the
    // radius becomes 10 / (2·tan 30°) ≈ 8.66.
    final float halfAngle = fieldOfView / 2f * (float) Math.PI / 180f;

    // Ensure that viewport width will be mapped to the radius, not height.
    radius = viewport.getWorldWidth() / ((float) Math.tan(halfAngle) * 2f);

    // Near is always one tenth of the radius.
    final float near = radius * 0.1f;

    // Scale X and Y.
    final float scaleX = near / radius;

    // Calculate frustum parameters.
    final float left = -(viewport.getRight() - viewport.getLeft()) * scaleX / 2;

    // The frustum size at the near plane is the visible size scaled by near/radius, which is
    // always 0.1.
    final float right = (viewport.getRight() - viewport.getLeft()) * scaleX / 2;

    final float bottom = -(viewport.getTop() - viewport.getBottom()) * scaleX / 2;

    final float top = (viewport.getTop() - viewport.getBottom()) * scaleX / 2;

    // Far is ten times the radius, so depth spans 0.1r to 10r around a target at distance r.
    final float far = radius * 10f;

    // Calculate the frustum.
    getProjectionMatrix().frustum(left, right, bottom, top, near, far);

    // Create the target vector.
    target.setXYZ((viewport.getLeft() + viewport.getRight()) / 2, (viewport.getTop() + viewport.getBottom()) / 2, 0);

    // Retarget everything.
    updateView();
  }
}
