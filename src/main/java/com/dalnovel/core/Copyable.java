package com.dalnovel.core;

/**
 * Extension of {@link Cloneable} that includes a method to return a shallow copy of
 * this object and a method to copy another object into it.
 */
public interface Copyable extends Cloneable {

  /**
   * Returns a shallow copy of this object.
   *
   * @return a shallow copy of this object.
   */
  Copyable copy();
  
  /**
   * Copies the content of {@code other} into this object.
   */
  Copyable set(final Copyable other);
}
