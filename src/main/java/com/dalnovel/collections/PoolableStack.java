/*
 * Stack contract over a copyable collection; push is a default alias for add, so implementations
 * supply only add.
 */
package com.dalnovel.collections;

import com.dalnovel.core.Copyable;

public interface PoolableStack<T> extends Copyable, ObjectCollection<T> {
    Object[] toArray(Class clazz);

    Object peek();

    Object pop();

    T get(int index);

    void add(Object object);

    default void push(Object object) {
        add(object);
    }
}
