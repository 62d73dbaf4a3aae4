/*
 * Holds one Behavior reference, set once in the constructor and returned unchanged by getBehavior.
 */
package com.dalnovel.node;

public final class BehaviorHolder {
    private final Behavior behavior;

    /**
     * @param behavior input behavior
     */
    public BehaviorHolder(Behavior behavior) {
        this.behavior = behavior;
    }

    public final Behavior getBehavior() {
        return behavior;
    }
}
