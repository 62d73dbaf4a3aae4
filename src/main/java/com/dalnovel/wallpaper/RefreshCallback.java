package com.dalnovel.wallpaper;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;

final class RefreshCallback implements Listener {

    final WallpaperRenderer parent;

    RefreshCallback(final WallpaperRenderer wallpaperRenderer) {
        this.parent = wallpaperRenderer;
    }

    private void refresh() {
        // Every event refreshes the same way, whatever its source or argument.
        this.parent.phases.tick();
    }

    @Override
    public final void onEvent(EventDispatcher eventDispatcher, Object arg1) {
        this.refresh();
    }
}
