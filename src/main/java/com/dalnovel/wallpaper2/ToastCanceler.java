/*
 * Cancels the renderer's pending toast if one is set and then clears the field, so repeated runs
 * cancel it only once.
 */
package com.dalnovel.wallpaper2;

final class ToastCanceler implements Runnable {

    final AbstractWallpaperRenderer wallpaper;

    ToastCanceler(AbstractWallpaperRenderer wallpaper) {
        this.wallpaper = wallpaper;
    }

    @Override
    public void run() {
        if (wallpaper.pendingToast != null) {
            wallpaper.pendingToast.cancel();
            wallpaper.pendingToast = null;
        }
    }
}
