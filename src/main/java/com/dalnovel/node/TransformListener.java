package com.dalnovel.node;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PooledTouchEvent;

/**
 * Maps touch events into the node's space through the inverse of its transform.
 */
final class TransformListener implements Listener {
    /**
     * Subscribed only from Scene.getTouchEvents, after renderTarget and pendingCommand exist.
     */
    final Scene scene;

    TransformListener(Scene scene) {
        this.scene = scene;
    }

    private void applyTarget(PooledTouchEvent e) {
        scene.pendingCommand.setType(e.getType());
        scene.getInverseTransform().transform(scene.pendingCommand.getPosition(), e.getPosition());
        scene.renderTarget.dispatch(scene.pendingCommand);
    }

    @Override
    public final void onEvent(EventDispatcher sender, Object event) {
        PooledTouchEvent pooledTouchEvent = (PooledTouchEvent) event;
        scene.pendingCommand.setType(pooledTouchEvent.getType());
        scene.getInverseTransform().transform(scene.pendingCommand.getPosition(), pooledTouchEvent.getPosition());
        scene.renderTarget.dispatch(scene.pendingCommand);
    }
}
