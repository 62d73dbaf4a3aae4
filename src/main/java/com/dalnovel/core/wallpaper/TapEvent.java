/*
 * Pooled render command carrying a wallpaper command action and its coordinates, run on the render
 * thread.
 */
package com.dalnovel.core.wallpaper;

import android.app.WallpaperManager;

import com.dalnovel.core.pool.ObjectPool;

public class TapEvent implements RenderCommand {
    private static final ObjectPool pool =
            new ObjectPool(TapEvent.class);

    private String action;
    private int x;
    private int y;

    private TapEvent() {

    }

    /**
     * A null from the pool means it was empty, so a new instance is made.
     */
    public static TapEvent obtain(String action, int x, int y) {
        TapEvent evt = (TapEvent) pool.obtain();
        if (evt == null)
            evt = new TapEvent();
        evt.setup(action, x, y);
        return evt;
    }

    private void setup(String action, int x, int y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void execute(RenderThread thread) {
        // A tap goes to this thread's renderer; a drop calls the static WallpaperRenderer.reset,
        // which is not tied to this thread's renderer; any other action does nothing.
        if (action.equals(WallpaperManager.COMMAND_TAP)) {
            thread.renderer.onTap(x, y);
        } else if (action.equals(WallpaperManager.COMMAND_DROP)) {
            WallpaperRenderer.reset();
        }
    }

    @Override
    public final void recycle() {
        // Fields keep their last values until the next obtain overwrites them.
        pool.release(this);
    }

}
