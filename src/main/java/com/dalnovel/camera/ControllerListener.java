package com.dalnovel.camera;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;

/**
 * A listener that refreshes a camera when its viewport changes.
 * 
 */
final class ControllerListener implements Listener
{
    /**
     * A camera to refresh.
     */
    private final CameraBase controller;

    /**
     * Constructs a listener for the given controller.
     * 
     * @param givenController
     *            a controller to be refreshed
     */
    ControllerListener(final CameraBase givenController)
    {
        controller = givenController;
    }

    /**
     * The projection is rebuilt before markDirty so that the cached combined and inverse matrices
     * are recomputed from the new projection.
     */
    private void redraw()
    {
        controller.updateProjection();
        controller.markDirty();
    }

    @Override
    public void onEvent(final EventDispatcher source, final Object event)
    {
        // Any event refreshes the camera; its payload is ignored.
        redraw();
    }
}
