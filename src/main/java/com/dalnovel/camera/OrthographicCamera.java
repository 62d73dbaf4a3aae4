package com.dalnovel.camera;

/**
 * A simple orthographic projection controller.
 * 
 */
public final class OrthographicCamera extends CameraBase
{
    /**
     * Constructs a controller, moving the view back by 500 units.
     */
    public OrthographicCamera()
    {
        // Shifts the view 500 units along negative z; updateProjection passes no near or far
        // bounds of its own.
        getViewMatrix().translate(0, 0, -500);
    }

    @Override
    protected void updateProjection()
    {
        final Viewport viewport = getViewport();

        // Needs a sized viewport. The edges are zero before the first resize.
        getProjectionMatrix().ortho(viewport.getLeft(), viewport.getRight(), viewport.getBottom(), viewport.getTop());
    }
}
