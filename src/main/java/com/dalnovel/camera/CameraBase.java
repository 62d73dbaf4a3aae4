package com.dalnovel.camera;

import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;

/**
 * A common basis of {@link OrthographicCamera} and {@link PerspectiveCamera}.
 * 
 */
public abstract class CameraBase
{
    /**
     * A view matrix.
     */
    private final Matrix4 viewMatrix = Matrix4.obtain().setIdentity();

    /**
     * A projection matrix.
     */
    private final Matrix4 projectionMatrix = Matrix4.obtain().setIdentity();

    /**
     * A combination of projection and view matrices.
     */
    private final Matrix4 viewProjectionMatrix = Matrix4.obtain().setIdentity();

    /**
     * An inverse of the view-projection matrix.
     */
    private final Matrix4 inverseViewProjection = Matrix4.obtain().setIdentity();

    /**
     * Whether the cached view-projection matrix is current.
     */
    private boolean combinedValid;

    /**
     * Whether the inverse view-projection matrix is valid.
     */
    private boolean inverseValid;

    /**
     * A listener that refreshes the camera on viewport changes.
     */
    private final Listener changeListener = new ControllerListener(this);

    /**
     * The wrapped listener subscribed to the viewport.
     */
    private final Listener listener = Events.wrap(changeListener);

    /**
     * A scratch vector for point projection. requires external synchronization.
     */
    private final Vector scratchVector = Vector.zero();

    /**
     * A viewport.
     */
    private Viewport viewport;

    /**
     * Update projection matrix.
     */
    protected abstract void updateProjection();

    /**
     * @return a view matrix.
     */
    protected final Matrix4 getViewMatrix()
    {
        return viewMatrix;
    }

    /**
     * @return a projection matrix.
     */
    protected final Matrix4 getProjectionMatrix()
    {
        return projectionMatrix;
    }

    /**
     * Transforms screen-space coordinates to clip-space. (thread unsafe)
     * 
     * @param point
     *            a point
     * @return point in clip space
     */
    private Vector transform(final Vector point)
    {
        // Maps pixels to [-1, 1] with y flipped: on an 800×600 screen, (400, 150) becomes (0,
        // 0.5). A zero screen size, as before the first resize, gives non-finite coordinates.
        point.setXY(2 * point.getX() / viewport.getScreenWidth() - 1, 1 - 2 * point.getY() / viewport.getScreenHeight());

        return point;
    }

    /**
     * Retrieves inverse view-projection matrix, updating it if needed.
     * 
     * @return the inverse view-projection matrix
     */
    private Matrix4 updateInverse()
    {
        // inverseValid is true while the cached inverse is current; markDirty clears it, so
        // the first call after any change rebuilds it.
        if (!inverseValid)
        {
            // Reads through getViewProjectionMatrix so that a stale combined matrix is rebuilt
            // before it is inverted.
            inverseViewProjection.copyFrom(getViewProjectionMatrix());
            inverseViewProjection.invert();
            inverseValid = true;
        }

        return inverseViewProjection;
    }

    /**
     * Retrieves view-projection matrix, updating it if needed.
     * 
     * @return the view-projection matrix
     */
    public final Matrix4 getViewProjectionMatrix()
    {
        // combinedValid is true while the cached product is current; markDirty resets it after
        // the view or projection matrix changes.
        if (!combinedValid)
        {
            // Projection comes first and view is multiplied onto it; swapping the operands gives a
            // different product.
            viewProjectionMatrix.copyFrom(projectionMatrix);
            viewProjectionMatrix.multiply(viewMatrix);
            combinedValid = true;
        }

        return viewProjectionMatrix;
    }

    /**
     * @return a viewport
     */
    protected final Viewport getViewport()
    {
        return viewport;
    }

    /**
     * Marks view-projection matrices as dirty.
     */
    protected final void markDirty()
    {
        combinedValid = false;
        inverseValid = false;
    }

    /**
     * Returns world-space coordinates of a specified screen-space coordinates. (thread unsafe).
     * 
     * @param point
     *            a screen-space point. The result is written to this vector.
     * @return projected world-space point
     */
    public final Vector projectPoint(final Vector point)
    {
        transform(point);

        // z = -1 selects the near end of the clip-space depth range, and w = 1 makes it a
        // position.
        scratchVector.setXYZW(point.getX(), point.getY(), -1, 1);

        updateInverse();
        // The result overwrites point. scratchVector is shared by all calls, so concurrent calls
        // corrupt each other.
        inverseViewProjection.transform(point, scratchVector);

        // Perspective divide. When w is 0 it is skipped and the homogeneous result is returned as
        // is.
        if (point.getW() != 0)
        {
            final float wDiv = 1 / point.getW();

            point.setXYZW(point.getX() * wDiv, point.getY() * wDiv, point.getZ() * wDiv, 1);
        }

        return point;
    }

    /**
     * Specifies viewport for the controller, subscribing to update events of the viewport.
     * 
     * @param newViewport
     *            the viewport
     */
    public final void setViewport(final Viewport newViewport)
    {
        // Unsubscribe from the old viewport so that its resizes no longer refresh this camera.
        if (viewport != null)
        {
            viewport.getEvents().remove(listener);
        }

        viewport = newViewport;

        if (viewport != null)
        {
            viewport.getEvents().add(listener);

            // An unsized viewport has no screen size yet, so its first resize event triggers the
            // update instead.
            if (newViewport.isSized())
            {
                // If the new viewport is already sized, update the projection
                // and invalidate the combined matrices
                updateProjection();
                markDirty();
            }
        }
    }
}
