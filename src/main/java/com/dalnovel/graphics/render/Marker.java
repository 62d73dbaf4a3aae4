/*
 * An empty package-private class with no fields or methods.
 */
package com.dalnovel.graphics.render;

final class Marker
{
}
