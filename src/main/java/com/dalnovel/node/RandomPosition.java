/*
 * Yields positions whose x is random and centred on zero across the given range, with y and z at
 * zero.
 */
package com.dalnovel.node;

import com.dalnovel.geometry.Vector;

public final class RandomPosition implements PositionSource {
    private float range;
    private float halfRange;

    public RandomPosition(float range) {
        this.range = range;
        this.halfRange = range / 2f;
    }

    @Override
    public final Vector nextPosition() {
        // Example: range 4 gives halfRange 2, so x = -2 + random * 4, which lies in [-2, 2).
        return Vector.ofXYZ(-halfRange + (float) Math.random() * range, 0, 0);
    }
}
