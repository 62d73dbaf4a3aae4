/*
 * Joins two object arrays into one, returning an input unchanged when the other is null or empty,
 * and null when both are null.
 */
package com.dalnovel.core;

import java.util.Arrays;

/**
 * <p>Operations on object arrays.</p>
 */
public final class ArrayUtils {

  private static Object[] concatArrays(final Object[] a, final Object[] b) {
    Object[] result = a;
    if (a == null || a.length == 0) {
      if (b != null) {
        result = b;
      }
    } else if (b == null || b.length == 0) {
      result = a;
    } else {
      // Example: lengths 2 and 3 give a new array of 5 with b starting at index 2.
      Object[] c = Arrays.copyOf(a, a.length + b.length);
      System.arraycopy(b, 0, c, a.length, b.length);
      result = c;
    }
    return result;
  }
}
