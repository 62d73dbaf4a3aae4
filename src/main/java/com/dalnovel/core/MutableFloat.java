/*
 * Mutable boxed float with copying, assignment and ordering. Instances come only from zero() and
 * of() because the constructor is private. copy and clone both go through Object.clone to give a
 * new instance with the same value, while set and assign overwrite this value from another
 * instance and return this.
 */
package com.dalnovel.core;

/**
 * A mutable {@code float} wrapper.
 *
 */
public class MutableFloat implements Copyable, Comparable {
  
  private float value;

  public static MutableFloat zero() {
    return new MutableFloat(0.0f);
  }

  private MutableFloat(final float value) {
    super();
    this.value = value;
  }
  
  public static MutableFloat of(final float value) {
    return new MutableFloat(value);
  }

  @Override
  public final Copyable copy() {
    return copyValue();
  }

  private MutableFloat copyValue() {
    try {
      // Copyable extends Cloneable, so Object.clone is permitted here.
      final MutableFloat result = (MutableFloat) super.clone();
      result.value = this.value;
      return result;
    } catch (final CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public final Copyable set(final Copyable other) {
    // A non-MutableFloat argument throws ClassCastException, and a null one fails in assign.
    final MutableFloat fother = (MutableFloat) other;
    assign(fother);
    return this;
  }

  public final MutableFloat assign(final MutableFloat other) {
    this.value = other.value;
    return this;
  }

  public final void setValue(final float value) {
    this.value = value;
  }

  public final float getValue() {
    return value;
  }

  private int compareValue(MutableFloat other) {
    return Float.compare(this.value, other.value);
  }

  @Override
  public Object clone() {
    return copyValue();
  }

  @Override
  public int compareTo(Object o) {
    // Float.compare ranks NaN above every value and -0.0 below 0.0, unlike the < operator.
    final MutableFloat other = (MutableFloat) o;
    return Float.compare(this.value, other.value);
  }
}
