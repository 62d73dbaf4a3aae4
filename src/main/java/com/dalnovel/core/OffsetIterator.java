package com.dalnovel.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over an {@link OffsetArray} that reuses a single {@link IndexedValue}.
 */
final class OffsetIterator implements Iterator {
  private IndexedValue entry = new IndexedValue();
  private int position;
  final OffsetArray outer;

  OffsetIterator(final OffsetArray offsetArray) {
      this.outer = offsetArray;
      this.position = 0;
  }

  public final void reset() {
      position = 0;
  }
    
  public final boolean hasNext() {
    return position < outer.values.length;
  }

  private IndexedValue nextEntry() {
    if (position >= outer.values.length) {
      throw new NoSuchElementException();
    }
    // The index is the logical index, so offset -2 and position 0 give -2.
    entry.index = position + outer.offset;
    entry.value = outer.values[position];
    ++position;
    return entry;
  }

  public final Object next() {
    if (position >= outer.values.length) {
      throw new NoSuchElementException();
    }
    // The same entry object is returned on every call, overwritten in place.
    entry.index = position + outer.offset;
    entry.value = outer.values[position];
    ++position;
    return entry;
  }

  /**
   * <p>Remove is optional for {@code Iterator}s.
   * If they are not supported, calling {@code remove} on this iterator always throws
   * {@link UnsupportedOperationException}.</p>
   */
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
