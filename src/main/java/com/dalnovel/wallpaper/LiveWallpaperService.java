/*
 * Wallpaper service whose createRenderer returns a new WallpaperRenderer, with this service as its
 * Context and a null license key.
 */
package com.dalnovel.wallpaper;

import com.dalnovel.core.wallpaper.GLWallpaperService;

/**
 * The service Android starts for the wallpaper.
 */
public final class LiveWallpaperService extends GLWallpaperService {

    @Override
    public WallpaperRenderer createRenderer() {
        // no licence key
        return new WallpaperRenderer(this, null);
    }
}
