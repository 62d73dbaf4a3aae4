/*
 * Wallpaper service that answers each engine request with a new WallpaperEngine, built from this
 * service and a fresh renderer from the subclass's createRenderer; onCreate makes a Handler on the
 * thread that runs onCreate.
 */
package com.dalnovel.core.wallpaper;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;

public abstract class GLWallpaperService extends WallpaperService {

    Handler handler;

    public abstract WallpaperRenderer createRenderer();

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    private WallpaperEngine newEngine() {
        return new WallpaperEngine(this, createRenderer());
    }

    @Override
    public Engine onCreateEngine() {
        return newEngine();
    }

}
