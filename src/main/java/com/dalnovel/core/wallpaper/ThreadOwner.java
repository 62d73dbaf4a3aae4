/*
 * Single-slot ownership used as the shared lock and as a token that decides which RenderThread may
 * draw.
 */
package com.dalnovel.core.wallpaper;

public final class ThreadOwner {
    private RenderThread owner;

    public ThreadOwner() {
        owner = null;
    }

    /**
     * Repeated calls by the current owner return true; a different thread gets false until the
     * owner releases.
     */
    public final synchronized boolean tryAcquire(final RenderThread wallpaperThread) {
        if (owner == null)
            owner = wallpaperThread;
        return owner == wallpaperThread;
    }

    public final synchronized void release(final RenderThread wallpaperThread) {
        if (owner == wallpaperThread) {
            owner = null;
        }
        // Runs even for a non-owner, waking every thread waiting on this monitor.
        notifyAll();
    }
}
