/*
 * Node subclass carrying an idle-event dispatcher, which TimedAnimationListener fires when a timed
 * animation reaches its end.
 */
package com.dalnovel.animation;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.graphics.RenderContext;

public abstract class BufferedAnimation extends Node {
    /**
     * Package access lets listeners in this package dispatch here directly.
     */
    protected EventDispatcher idleEvents = new EventDispatcher();

    protected BufferedAnimation(RenderContext context, FixedStepClock clock, Copyable value) {
        super(context, clock, value);
    }

    private EventDispatcher getIdleEvents() {
        return this.idleEvents;
    }
}
