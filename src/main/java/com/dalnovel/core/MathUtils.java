/*
 * Non-instantiable float helpers; toRadians multiplies by π/180, so 90 gives about 1.5708.
 */
package com.dalnovel.core;

public final class MathUtils {

  private MathUtils() {
    super();
  }

  private static float toRadians(final float degrees) {
    return 3.1415927f * degrees / 180.0f;
  }

}
