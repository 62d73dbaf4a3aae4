/*
 * A path with a length, where apply updates out with the pose at parameter t.
 */
package com.dalnovel.orbit;

import com.dalnovel.geometry.Transform;

public interface Trajectory {
    float getLength();
    void apply(float t, Transform out);
}
