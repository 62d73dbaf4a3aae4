/*
 * Every call to nextPosition returns the same shared vector at the origin.
 */
package com.dalnovel.node;

import com.dalnovel.geometry.Vector;

public final class FixedPosition implements PositionSource {
    private static Vector ORIGIN = Vector.ofXYZ(0, 0, 0);

    @Override
    public final Vector nextPosition() {
        return ORIGIN;
    }
}
