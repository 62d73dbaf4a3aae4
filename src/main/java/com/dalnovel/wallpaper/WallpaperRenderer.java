/*
 * Wallpaper renderer. In loadResources it sets up the render pass, feeds today's day window into
 * the phase tracker, binds four float bindpoints of the scene to value actions, hooks a refresh
 * callback to every frame and sets the frame rates. It then registers for preference changes and
 * applies the current preferences once. Each listener and action is given this renderer, which
 * holds the phases tracker.
 */
package com.dalnovel.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.Pair;
import com.dalnovel.core.event.Events;
import com.dalnovel.graphics.RenderSettings;
import com.dalnovel.timing2.PhaseTracker;
import com.dalnovel.wallpaper2.AbstractWallpaperRenderer;

import java.util.Calendar;

/**
 * The wallpaper's renderer: its scene follows the time of day, through the phases of
 * {@link PhaseTracker} fed into the scene's bindpoints.
 */
public final class WallpaperRenderer extends AbstractWallpaperRenderer {

    /** Frame rate while the home screen stands still. */
    private static final int IDLE_FPS = 35;

    /** Frame rate while the home screen scrolls. */
    private static final int SCROLLING_FPS = 50;

    /** Hours of the day at which the daylight window starts and ends. */
    private static final int DAY_START_HOUR = 6;

    private static final int DAY_END_HOUR = 20;

    /** The time-of-day phases. */
    final PhaseTracker phases = new PhaseTracker();

    public WallpaperRenderer(Context context, String licenseKey) {
        super(context, licenseKey);
    }

    @Override
    protected void loadResources() {
        // initialize runs first, and every later step reads scene or renderContext.
        initialize(new RenderSettings());

        // The time range comes first, so the tracker has its bounds before the first tick.
        new TimeRangeListener(this, (byte) 0).onResult(new Pair(todayAt(DAY_START_HOUR), todayAt(DAY_END_HOUR)));

        // Each bindpoint gets its own action, built with the context's clock and a separate
        // MutableFloat that starts at zero.
        scene.bind(MutableFloat.class, "phase", new SetPrimaryValueAction(this, renderContext, renderContext.getClock(), MutableFloat.zero()));
        scene.bind(MutableFloat.class, "next-phase", new SetSecondaryValueAction(this, renderContext, renderContext.getClock(), MutableFloat.zero()));
        scene.bind(MutableFloat.class, "progress", new SetTertiaryValueAction(this, renderContext, renderContext.getClock(), MutableFloat.zero()));
        scene.bind(MutableFloat.class, "toggle", new SetToggleValueAction(this, renderContext, renderContext.getClock(), MutableFloat.zero()));
        // Events.wrap returns the callback unchanged, so the frame events hold the RefreshCallback
        // itself.
        renderContext.getClock().getFrameEvents().add(Events.wrap(new RefreshCallback(this)));

        updateFps(IDLE_FPS, SCROLLING_FPS);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.registerOnSharedPreferenceChangeListener(this);
        // A null key applies the current preferences once at start, right after registering for
        // later changes.
        onSharedPreferenceChanged(preferences, null);
    }

    /**
     * Returns today's date in the default time zone at exactly the given hour: at 14:37:12.5,
     * todayAt(6) gives today at 06:00:00.000.
     */
    private static Calendar todayAt(int hour) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Override
    protected void onPreferencesChanged(SharedPreferences sharedPreferences) {
        // the wallpaper has no preferences of its own yet
    }

    @Override
    protected void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
