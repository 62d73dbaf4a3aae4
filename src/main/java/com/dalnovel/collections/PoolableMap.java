/*
 * Contract for pooled, copyable maps; put and remove report their outcome as booleans.
 */
package com.dalnovel.collections;

import com.dalnovel.core.Copyable;

public interface PoolableMap extends Copyable, ObjectCollection {
    boolean put(Object key, Object value);

    Object get(Object key);

    boolean remove(Object key);

    Object getKey(Object key);

    boolean containsKey(Object key);
}
