/*
 * Hash of a possibly null object, with null hashing to 0.
 */
package com.dalnovel.core;

public final class Hashes {
  
  public static int hashOf(final Object object) {
    return object != null ? object.hashCode() : 0;
  }
}
