/*
 * Surface stages WallpaperEngine tracks: no surface, created without a size, and sized.
 */
package com.dalnovel.core.wallpaper;

enum SurfaceState {
    INITIAL,
    NO_SIZE,
    READY;
}
