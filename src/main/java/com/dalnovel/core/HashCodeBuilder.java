/*
 * Folds values into a running hash that starts at 17 and becomes 13 * hash + v for each int part;
 * for example, adding 5 from the start gives 226. hashCode returns the current value.
 */
package com.dalnovel.core;

public final class HashCodeBuilder {
  
  private int hash = 17;
  
  private void addDouble(double value) {
    final long dhash = Double.doubleToLongBits(value);
    // A double or long is folded as its low 32 bits, then its high 32 bits.
    combine((int) dhash);
    combine((int) (dhash >> 32));
  }

  private void addFloat(float dhash) {
    combine(Float.floatToIntBits(dhash));
  }

  private void addLong(long value) {
    combine((int) value);
    combine((int) (value >> 32));
  }

  private void addInt(int value) {
    combine(value);
  }

  private void addObject(Object value) {
    if (value != null) {
      combine(value.hashCode());
    } else {
      // A null still advances the hash, so nulls in different positions give different results.
      combine(0);
    }
  }

  private void combine(int value) {
    hash = 13 * hash + value;
  }

  @Override
  public final int hashCode() {
    return hash;
  }
}
