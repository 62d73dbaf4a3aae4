package com.dalnovel.wallpaper2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LicenseCheckReceiver extends BroadcastReceiver {

    final AbstractWallpaperRenderer wallpaper;

    LicenseCheckReceiver(AbstractWallpaperRenderer wallpaper) {
        this.wallpaper = wallpaper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every LICENSE_CHECK_ACTION broadcast leads here; the intent's contents are not read.
        AbstractWallpaperRenderer.resetStatics();
        // The check of the last start runs again; its answer goes to that start's callback.
        wallpaper.scrollTracker.check(wallpaper.licenseChecker);
    }
}
