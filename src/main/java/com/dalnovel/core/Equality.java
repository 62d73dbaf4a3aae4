/*
 * Null-aware equality: two nulls are equal, and a null never equals a non-null.
 */
package com.dalnovel.core;

public final class Equality {
  
  public static boolean equal(final Object a, final Object b) {
    return (a == null ^ b == null) ? false : (a == null || a.equals(b));
  }
}
