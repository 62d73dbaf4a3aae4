/*
 * Feeds one value of the renderer's shared phase tracker into an animation graph: each apply reads
 * the active phase from parent.phases and writes it into the MutableFloat target, then marks the
 * node dirty, so the target follows whatever the last tick or bounds change left in the tracker.
 */
package com.dalnovel.wallpaper;

import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;

/**
 * Copies the tracker's active phase into a MutableFloat target on each apply.
 */
final class SetPrimaryValueAction extends Node {

    final WallpaperRenderer parent;

    SetPrimaryValueAction(final WallpaperRenderer wallpaperRenderer, final RenderContext renderContext, final FixedStepClock fixedStepClock, final MutableFloat mutableFloat) {
        this.parent = wallpaperRenderer;
        super(renderContext, fixedStepClock, mutableFloat);
    }

    private boolean applyActivePhase(final MutableFloat mutableFloat) {
        mutableFloat.setValue(this.parent.phases.getActivePhase());
        this.markDirty();
        return true;
    }

    /**
     * Returns false because the active phase can change between applies, for example after a tick
     * advances the tracker.
     */
    @Override
    public final boolean isConstant() {
        return false;
    }

    @Override
    protected final boolean apply(final Copyable copyable) {
        // Target must be a MutableFloat.
        final MutableFloat mutableFloat = (MutableFloat) copyable;
        mutableFloat.setValue(this.parent.phases.getActivePhase());
        // The node is marked dirty after every write, even when the phase did not change, and true
        // is returned in every case.
        this.markDirty();
        return true;
    }
}
