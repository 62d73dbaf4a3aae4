/*
 * Collection contract that adds sorting by a caller-supplied Comparator.
 */
package com.dalnovel.collections;

import java.util.Comparator;

public interface PoolableSortable<T> extends ObjectCollection<T> {
    void sort(Comparator comparator);
}
