/*
 * Package-private class with no state and only an empty constructor.
 */
package com.dalnovel.core.xml;

final class EmptyHolder {
    EmptyHolder() {
    }
}
