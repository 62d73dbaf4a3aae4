/*
 * Animation that moves a position from 0 to duration on clock frame events, which
 * TimedAnimationListener handles. It exposes eased progress plus the from and to values for
 * subclasses to interpolate. Its fields are package-visible so the listener can advance, wrap and
 * swap them.
 */
package com.dalnovel.animation;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.graphics.RenderContext;

public abstract class TimedAnimation extends BufferedAnimation {
    private Easing easing;
    PlayMode mode;
    float position;
    float duration;
    Copyable fromValue;
    Copyable toValue;
    boolean dispatchEvents;
    private Listener listener;

    public TimedAnimation(RenderContext context, FixedStepClock clock, Copyable value, float duration, Copyable fromValue, Copyable toValue, PlayMode mode, Easing easing, float startFraction, boolean dispatchEvents) {
        super(context, clock, value);
        this.duration = duration;
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.mode = mode;
        this.easing = easing;
        // Clamps the start fraction to 0..1. With duration 2 and fraction 0.25, the position
        // starts at 0.5.
        if(startFraction < 0.0F) {
            startFraction = 0.0F;
        } else if(startFraction > 1.0F) {
            startFraction = 1.0F;
        }

        this.position = startFraction * duration;
        this.dispatchEvents = dispatchEvents;
        this.listener = new TimedAnimationListener(this);
        this.getClock().getFrameEvents().add(Events.of(this.listener));
    }

    @Override
    public final boolean isConstant() {
        // Never constant, whatever the play mode.
        return false;
    }

    protected final float getProgress() {
        // Position over duration is the raw 0..1 fraction before easing.
        return this.easing.ease(this.position / this.duration);
    }

    protected final Copyable getFromValue() {
        return this.fromValue;
    }

    protected final Copyable getToValue() {
        return this.toValue;
    }
}
