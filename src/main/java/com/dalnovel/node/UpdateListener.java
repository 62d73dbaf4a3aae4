/*
 * Passes the clock's step events to the scene's NodeTracker, which steps the motion of every node
 * once per event.
 */
package com.dalnovel.node;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PooledValue;

/**
 * Advances node controllers on update phase.
 */
final class UpdateListener implements Listener {
    final Scene scene;

    UpdateListener(Scene scene) {
        this.scene = scene;
    }

    /**
     * Updates all scene node controllers.
     */
    private void updateNodes(PooledValue dt) {
        scene.tracker.updateNodes(dt);
    }

    @Override
    public final void onEvent(EventDispatcher sender, Object event) {
        PooledValue pooledValue = (PooledValue) event;
        // Each node integrates its velocity and offset over the time value carried by this
        // PooledValue.
        scene.tracker.updateNodes(pooledValue);
    }
}
