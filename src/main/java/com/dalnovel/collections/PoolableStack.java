package com.dalnovel.collections;

import com.dalnovel.core.Copyable;

/**
 * Pooled stack with indexed access and both ends readable.
 */
public interface PoolableStack extends Copyable, ObjectCollection {
    Object[] toArray(Class clazz);

    Object first();

    Object last();

    Object get(int index);

    void add(Object object);
}
