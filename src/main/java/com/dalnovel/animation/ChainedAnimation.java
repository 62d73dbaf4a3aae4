package com.dalnovel.animation;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.graphics.RenderContext;

/**
 * Holds valueSource's value, resampled only when elapsed time crosses a boundary. Boundaries are
 * spaced by intervalSource's value.
 */
public final class ChainedAnimation extends Node {
    private Node intervalSource;
    private Node valueSource;
    /**
     * Package-private so ChainListener can add frame deltas; apply consumes and zeroes it.
     */
    float pendingDelta;
    private float elapsed;
    private float cycleValue;
    private float nextBoundary;
    private Listener listener;

    public ChainedAnimation(RenderContext context, FixedStepClock clock, Node intervalSource, Node valueSource) {
        super(context, clock, MutableFloat.zero());
        this.intervalSource = intervalSource;
        this.valueSource = valueSource;
        this.listener = new ChainListener(this);
        clock.getFrameEvents().add(Events.of(this.listener));
        // The starting value comes from valueSource. With elapsed and nextBoundary both 0,
        // advanceBoundary puts the first boundary at one interval.
        this.cycleValue = ((MutableFloat)valueSource.getValue()).getValue();
        this.advanceBoundary();
    }

    @Override
    protected final boolean apply(Copyable target) {
        MutableFloat value = (MutableFloat)target;
        boolean crossed = false;
        if(this.pendingDelta > 0.0F) {
            this.elapsed += this.pendingDelta;
            this.pendingDelta = 0.0F;
            // A frame crossing several boundaries still resamples only once. Example: length 1,
            // elapsed jumps from 0.5 to 3.2, and the boundary moves from 1 to 4.
            if(this.elapsed >= this.nextBoundary) {
                this.cycleValue = ((MutableFloat)this.valueSource.getValue()).getValue();
                crossed = true;
                this.advanceBoundary();
            }
        }

        value.setValue(this.cycleValue);
        this.markDirty();
        // True only when a boundary was crossed. The target is rewritten and marked dirty on every
        // call.
        return crossed;
    }

    private boolean stepAndApply(MutableFloat value) {
        boolean crossed = false;
        if(this.pendingDelta > 0.0F) {
            this.elapsed += this.pendingDelta;
            this.pendingDelta = 0.0F;
            if(this.elapsed >= this.nextBoundary) {
                this.cycleValue = ((MutableFloat)this.valueSource.getValue()).getValue();
                crossed = true;
                this.advanceBoundary();
            }
        }

        value.setValue(this.cycleValue);
        this.markDirty();
        return crossed;
    }

    // Pushes the boundary forward by the interval until it lies past the elapsed time.
    private void advanceBoundary() {
        // The interval must be positive, or this loop does not end.
        while(this.nextBoundary <= this.elapsed) {
            this.nextBoundary += ((MutableFloat)this.intervalSource.getValue()).getValue();
        }

    }

    @Override
    public final boolean isConstant() {
        return this.valueSource.isConstant();
    }
}
