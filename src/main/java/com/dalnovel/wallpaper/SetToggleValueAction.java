/*
 * Turns the phase tracker's transitioning flag into a float for an animation graph: each apply
 * writes 0 into the MutableFloat target while the tracker is transitioning and 1 otherwise, then
 * marks the node dirty, so the target acts as an inverted on/off switch.
 */
package com.dalnovel.wallpaper;

import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;

/**
 * Converts the tracker's transitioning flag into an inverted 0/1 float written to a MutableFloat target.
 */
final class SetToggleValueAction extends Node {

    final WallpaperRenderer parent;

    SetToggleValueAction(final WallpaperRenderer wallpaperRenderer, final RenderContext renderContext, final FixedStepClock fixedStepClock, final MutableFloat mutableFloat) {
        this.parent = wallpaperRenderer;
        super(renderContext, fixedStepClock, mutableFloat);
    }

    /**
     * Same 0/1 mapping as apply, taking the MutableFloat directly instead of casting it from a
     * Copyable.
     */
    private boolean applyToggleValue(final MutableFloat mutableFloat) {
        if (this.parent.phases.isTransitioning()) {
            mutableFloat.setValue(0.0f);
        }
        else {
            mutableFloat.setValue(1.0f);
        }
        this.markDirty();
        return true;
    }

    /**
     * Returns false because the flag can flip between applies, for example when a tick starts or
     * ends a transition.
     */
    @Override
    public final boolean isConstant() {
        return false;
    }

    @Override
    protected final boolean apply(final Copyable copyable) {
        // Target must be a MutableFloat.
        final MutableFloat mutableFloat = (MutableFloat) copyable;
        // 0 while transitioning, 1 otherwise
        if (this.parent.phases.isTransitioning()) {
            mutableFloat.setValue(0.0f);
        }
        else {
            mutableFloat.setValue(1.0f);
        }
        // The node is marked dirty after both branches, and true is returned in every case.
        this.markDirty();
        return true;
    }
}
