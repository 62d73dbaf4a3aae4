/*
 * Switches the wallpaper's frame rate as a scroll-state flag arrives. A true flag selects the
 * scrolling rate and a false flag the idle rate, and each change is logged. The renderer adds one
 * to the input handler's press-state events only when the two rates differ.
 */
package com.dalnovel.wallpaper2;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.BoolFlag;

final class DesktopScrollListener implements Listener {

    final AbstractWallpaperRenderer wallpaper;

    final int fpsWhileScrolling;

    final int fpsIdle;

    DesktopScrollListener(AbstractWallpaperRenderer wallpaper, int fpsWhileScrolling, int fpsIdle) {
        this.wallpaper = wallpaper;
        this.fpsWhileScrolling = fpsWhileScrolling;
        this.fpsIdle = fpsIdle;
    }

    private void onScrollStateChanged(BoolFlag flag) {
        if (flag.getValue()) {
            wallpaper.setFps(fpsWhileScrolling);
            AbstractWallpaperRenderer.LOG.info("Desktop scroll started. Setting FPS to: " + fpsWhileScrolling);
        } else {
            wallpaper.setFps(fpsIdle);
            AbstractWallpaperRenderer.LOG.info("Desktop scroll finished. Setting FPS to: " + fpsIdle);
        }
    }

    @Override
    public void onEvent(EventDispatcher sender, Object e) {
        // Any event that is not a BoolFlag makes this cast throw a ClassCastException.
        BoolFlag flag = (BoolFlag) e;
        if (flag.getValue()) {
            wallpaper.setFps(fpsWhileScrolling);
            AbstractWallpaperRenderer.LOG.info("Desktop scroll started. Setting FPS to: " + fpsWhileScrolling);
        } else {
            wallpaper.setFps(fpsIdle);
            AbstractWallpaperRenderer.LOG.info("Desktop scroll finished. Setting FPS to: " + fpsIdle);
        }
    }
}
