/*
 * Whether WallpaperEngine last treated the wallpaper as shown (ACTIVE) or hidden (INACTIVE).
 */
package com.dalnovel.core.wallpaper;

enum Visibility {
    INACTIVE,
    ACTIVE;
}
