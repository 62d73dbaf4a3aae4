package com.dalnovel.collections;

import com.dalnovel.core.Copyable;

/**
 * Pooled set contract; get and remove take the target to match.
 */
public interface PoolableSet extends Copyable, ObjectCollection {
    Object get(Object target);

    boolean add(Object object);

    Object remove(Object target);

    boolean contains(Object target);
}
