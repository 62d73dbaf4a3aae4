/*
 * Takes a pair of Calendar values delivered as a callback result and passes their
 * epoch-millisecond times to the renderer's phase tracker as its start and end bounds.
 */
package com.dalnovel.wallpaper;

import com.dalnovel.android.impl.PairCallback;
import com.dalnovel.core.Pair;

import java.util.Calendar;

final class TimeRangeListener implements PairCallback {

    final WallpaperRenderer parent;

    private TimeRangeListener(final WallpaperRenderer wallpaperRenderer) {
        this.parent = wallpaperRenderer;
    }

    /**
     * The byte argument is ignored; it only gives this package-visible constructor a signature
     * distinct from the private one.
     */
    TimeRangeListener(final WallpaperRenderer wallpaperRenderer, final byte marker) {
        this(wallpaperRenderer);
    }

    @Override
    public final void onResult(final Pair pair) {
        // A null pair leaves the current bounds unchanged; a non-null pair must hold a Calendar in
        // each slot, or the casts throw ClassCastException.
        if (pair != null) {
            final Calendar start = (Calendar) pair.getFirst();
            final Calendar end = (Calendar) pair.getSecond();
            this.parent.phases.setBounds(start.getTimeInMillis(), end.getTimeInMillis());
        }
    }
}
