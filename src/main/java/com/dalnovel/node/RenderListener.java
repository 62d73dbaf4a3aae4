/*
 * Passes the clock's frame events to the scene's NodeTracker, ticking its scheduler once per event
 * with the frame's time value.
 */
package com.dalnovel.node;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PooledValue;

/**
 * Runs node behaviors during render phase.
 */
final class RenderListener implements Listener {
    final Scene scene;

    RenderListener(Scene scene) {
        this.scene = scene;
    }

    /**
     * Executes tracker tick before drawing.
     */
    private void renderNodes(PooledValue dt) {
        scene.tracker.tick(dt);
    }

    @Override
    public final void onEvent(EventDispatcher sender, Object event) {
        // The frame event must be a PooledValue, or the cast fails.
        PooledValue pooledValue = (PooledValue) event;
        scene.tracker.tick(pooledValue);
    }
}
