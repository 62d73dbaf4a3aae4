package com.dalnovel.animation;

import com.dalnovel.core.Copyable;
import com.dalnovel.graphics.RenderContext;

/**
 * Animation that is always constant and whose apply step always reports true.
 */
public final class InfiniteAnimation extends Node {

    public InfiniteAnimation(RenderContext context, FixedStepClock clock, Copyable value) {
        super(context, clock, value);
    }

    @Override
    protected final boolean apply(Copyable target) {
        // Leaves the target unchanged and reports true on every call, regardless of clock time.
        return true;
    }

    @Override
    public final boolean isConstant() {
        return true;
    }
}
