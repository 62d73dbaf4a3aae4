/*
 * A source of positions, where each call to nextPosition yields one Vector.
 */
package com.dalnovel.node;

import com.dalnovel.geometry.Vector;

public interface PositionSource {
    Vector nextPosition();
}
