/*
 * Fixed-size object array addressed by indices first through last, stored at index minus offset.
 * Equality compares contents slot by slot, with null matching null, and hashCode folds the same
 * contents. Every iterator() call resets and returns one shared iterator, which hands out a single
 * reused IndexedValue per step. Nested or concurrent loops over one array therefore share a
 * position, and each entry must be read before the next step.
 */
package com.dalnovel.core;

import java.util.Iterator;

public class OffsetArray implements Iterable{
  private OffsetIterator sharedIterator = new OffsetIterator(this);
  protected final Object[] values;
  protected final int offset;

  /**
   * @param first lowest index of the array
   * @param last highest index of the array (inclusive)
   */
  protected OffsetArray(final int first, final int last) {
      super();
      this.offset = first;
      // Example: first 3 and last 7 give 5 slots; last = first - 1 gives none, and a lower last
      // throws NegativeArraySizeException.
      this.values = new Object[last-offset+1];
  }

  private int getOffset() {
      return offset;
  }

  private int getSize() {
      return values.length;
  }

  public final Object get(final int e) {
      // An index outside first..last throws ArrayIndexOutOfBoundsException.
      return values[e-offset];
  }

  public boolean equals(final Object other) {
      boolean result = false;
      // The offset is ignored, so equal-length arrays with equal contents but different first
      // indices are equal, which matches hashCode.
      if (other instanceof OffsetArray) {
          final OffsetArray that = (OffsetArray) other;
          if (this.values.length == that.values.length) {
              result = true;
              for (int i = 0; i < values.length; ++i) {
                  if (values[i] == null ^ that.values[i] == null) {
                      result = false;
                      break;
                  } else if (values[i] != null && !values[i].equals(that.values[i])) {
                      result = false;
                      break;
                  }
              }
          }
      }
      return result;
  }

  public int hashCode() {
      int result = 17;
      for (final Object value : values) {
          // Null slots add nothing but still multiply; two null slots give 17 * 13 * 13 = 2873.
          result *= 13;
          if (value != null)
              result += value.hashCode();
      }
      return result;
  }

  public Iterator iterator() {
      sharedIterator.reset();
      return sharedIterator;
  }
}
