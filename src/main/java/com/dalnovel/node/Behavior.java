package com.dalnovel.node;

import com.dalnovel.graphics.RenderContext;

/**
 * Effect-based behavior template with start, active, stop and optional loop chain.
 */
public abstract class Behavior implements Cloneable {
    /**
     * These chains are templates; SceneNode.attachBehavior copies them, so nodes never advance
     * them directly.
     */
    protected Chain startChain;
    protected Chain activeChain;
    protected Chain stopChain;
    protected Chain loopChain;

    /**
     * start chain getter.
     */
    private Chain getStartChain() {
        return startChain;
    }

    /**
     * active chain getter.
     */
    private Chain getActiveChain() {
        return activeChain;
    }

    /**
     * stop chain getter.
     */
    private Chain getStopChain() {
        return stopChain;
    }

    /**
     * loop chain getter.
     */
    public final Chain getLoopChain() {
        return loopChain;
    }

    /**
     * Applies active chain to node, or releases when absent.
     */
    public final void applyActive(SceneNode node) {
        // Without an active chain the node is released at once and returned to the pool.
        if (activeChain != null) {
            node.attachBehavior(activeChain);
        } else {
            node.recycle();
        }
    }

    /**
     * start chain setter.
     */
    public final void setStartChain(Chain activeChain) {
        // Sets the start chain, whatever the parameter is called.
        this.startChain = activeChain;
    }

    /**
     * Runs per-frame update for this behavior.
     */
    public abstract void update(RenderContext engine, NodeTracker nodes);

    /**
     * Applies start chain to node when defined.
     */
    public void applyStart(RenderContext engine, NodeTracker nodes, SceneNode node) {
        // Without a start chain the node gets no behavior until another chain is attached.
        if (startChain != null) {
            node.attachBehavior(startChain);
        }
    }

    /**
     * Returns clone of this behavior.
     */
    public Behavior copy() {
        try {
            // This is a shallow copy, so the clone refers to the same four chains.
            return (Behavior) super.clone();
        } catch (CloneNotSupportedException e) {
            // This is not reached while the class implements Cloneable.
            throw new RuntimeException(e);
        }
    }

    /**
     * Applies stop chain to node, or releases when absent.
     */
    public final void applyStop(SceneNode node) {
        if (stopChain != null) {
            node.attachBehavior(stopChain);
        } else {
            node.recycle();
        }
    }

    /**
     * active chain setter.
     */
    public final void setActiveChain(Chain activeChain) {
        this.activeChain = activeChain;
    }

    public abstract void reset();

    /**
     * Replays loop chain when defined.
     */
    public final void applyLoop(SceneNode node) {
        // Without a loop chain the node keeps its current behavior.
        if (loopChain != null) {
            node.attachBehavior(loopChain);
        }
    }

    /**
     * stop chain setter.
     */
    public final void setStopChain(Chain stopChain) {
        this.stopChain = stopChain;
    }

    /**
     * loop chain setter.
     */
    public final void setLoopChain(Chain loop) {
        loopChain = loop;
    }

    /**
     * clone helper overriding Object#clone.
     */
    @Override
    public Object clone() {
        // Delegates to copy, which uses super.clone, so there is no recursion.
        return copy();
    }
}
