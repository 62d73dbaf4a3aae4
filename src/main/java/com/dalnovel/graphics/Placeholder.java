/*
 * Empty final class with no fields or methods.
 */
package com.dalnovel.graphics;

public final class Placeholder
{
}
