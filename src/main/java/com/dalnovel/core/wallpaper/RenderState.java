package com.dalnovel.core.wallpaper;

/**
 * Lifecycle of a render thread's surface.
 */
enum RenderState {
    /**
     * No surface, or the surface has been destroyed.
     */
    INITIAL,
    /**
     * In this state the view couldn't be painted.
     */
    SURFACE_READY,
    /**
     * In this state the view can be painted.
     */
    ACTIVE
}
