package com.dalnovel.collections;

import java.util.Comparator;

/**
 * Pooled collection whose elements can be reordered by a Comparator.
 */
public interface PoolableSortable extends ObjectCollection {
    void sort(Comparator comparator);
}
