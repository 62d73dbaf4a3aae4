/*
 * Receives license check results for a renderer. Success and denial both set the licensed flag and
 * post a cancel of any pending toast to the handler. A denial shows the license screen right away
 * if the wallpaper is visible, or marks it for the next resume.
 */
package com.dalnovel.wallpaper2;

import com.a.a.a.a.n;

final class LicenseCallback implements n {

    final AbstractWallpaperRenderer wallpaper;

    LicenseCallback(AbstractWallpaperRenderer wallpaper) {
        this.wallpaper = wallpaper;
    }

    @Override
    public void a() {
        wallpaper.licensed = true;
        wallpaper.postToastCancel();
    }

    @Override
    public void a(int reason) {
        AbstractWallpaperRenderer.LOG.error("License check failed with reason: " + reason);
        wallpaper.licensed = false;
        wallpaper.postToastCancel();

        // the license screen is shown now if visible, else on the next resume
        boolean shouldCheckLicense;
        // The reason and retry flag are written under the same lock that onResume reads them with,
        // so onResume sees both together.
        synchronized (wallpaper.licenseLock) {
            wallpaper.pendingLicenseReason = reason;
            if (!wallpaper.isVisible()) {
                wallpaper.pendingRetry = true;
                shouldCheckLicense = false;
            } else {
                wallpaper.pendingRetry = false;
                shouldCheckLicense = true;
            }
        }

        if (shouldCheckLicense) {
            wallpaper.launchLicenseActivity(reason);
        }
    }

    @Override
    public void b(int errorCode) {
        AbstractWallpaperRenderer.LOG.error("application error while calling licensing service: " + errorCode);
        // handled as a denial
        a(561);
    }
}
