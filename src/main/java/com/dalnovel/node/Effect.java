package com.dalnovel.node;

/**
 * Effect contract used inside behavior chains.
 */
public interface Effect extends Cloneable {
    /**
     * Returns the wait before the next run, or positiveInfinity when done so the chain moves to
     * the next effect.
     */
    float apply(SceneNode node, float dt);
    Effect copy();
    void reset();
}
