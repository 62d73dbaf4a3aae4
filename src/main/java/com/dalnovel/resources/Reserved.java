/*
 * Public final class with no members beyond the default constructor.
 */
package com.dalnovel.resources;

public final class Reserved {
}
