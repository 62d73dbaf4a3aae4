package com.dalnovel.timing;

/**
 * Marker interface whose desired assertion status decides whether the assertions in
 * {@link FloatMath2} are checked.
 */
public interface AssertionHost {
}
