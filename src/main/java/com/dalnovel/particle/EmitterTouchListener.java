/*
 * Listens for touch events and hands each tap to the emitter. The emitter then passes every node
 * within its kill radius of the tap point to applyLoop. Touch types other than a tap are ignored,
 * and a kill radius of zero makes the tap a no-op.
 */
package com.dalnovel.particle;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.input.PooledTouchEvent;
import com.dalnovel.input.TouchType;
import com.dalnovel.node.NodeTracker;

/** Kills particles within proximity of a tap point. */
final class EmitterTouchListener implements Listener {
    final ParticleEmitter emitter;
    final RenderContext world;
    final NodeTracker context;

    EmitterTouchListener(ParticleEmitter emitter, RenderContext world, NodeTracker context) {
        this.emitter = emitter;
        this.world = world;
        this.context = context;
    }

    private void handleTap(PooledTouchEvent touchEvent) {
        if (touchEvent.getType() == TouchType.TAP) {
            emitter.killWithin(context, touchEvent.getPosition());
        }
    }

    @Override
    public final void onEvent(EventDispatcher lifecycleBus, Object event) {
        // Any event that is not a PooledTouchEvent throws a ClassCastException here.
        PooledTouchEvent touchEvent = (PooledTouchEvent) event;
        if (touchEvent.getType() == TouchType.TAP) {
            emitter.killWithin(context, touchEvent.getPosition());
        }
    }
}
