/*
 * Declares an empty, final, package-private class with no fields or methods.
 */
package com.dalnovel.camera;

final class Marker
{
}
