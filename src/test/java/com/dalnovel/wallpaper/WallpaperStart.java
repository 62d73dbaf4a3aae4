/*
 * Starts the wallpaper through WallpaperHarness on a surface sized from the width and height
 * system properties. It keeps the wallpaper visible for the given number of seconds, then destroys
 * it. Last, it prints how many frames were drawn and which activity, if any, was started in the
 * meantime.
 */
package com.dalnovel.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the wallpaper under Robolectric and prints what it logs. Not part of the default test
 * run; start it with: mvn test -Dtest=WallpaperStart [-Dwidth=480 -Dheight=800 -Dseconds=5]
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard out, so the engine's log lines print between
        // the == markers instead of staying inside Robolectric.
        ShadowLog.stream = System.out;
        int width = Integer.getInteger("width", 480);
        int height = Integer.getInteger("height", 800);
        int seconds = Integer.getInteger("seconds", 5);

        System.out.println("== service created; engine on a " + width + "x" + height + " surface");
        WallpaperHarness wallpaper = new WallpaperHarness(width, height);
        wallpaper.create();
        System.out.println("== visible for " + seconds + " s");
        wallpaper.setVisible(true);
        Thread.sleep(seconds * 1000L);
        // Read before destroy, so the count covers the frames drawn while visible.
        long frames = wallpaper.frames();
        System.out.println("== hidden and destroyed");
        wallpaper.destroy();
        System.out.println("== frames drawn from scene.xml: " + frames);
        // Only the first recorded activity start is shown; getNextStartedActivity gives null when
        // none was started.
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("== screen launched: " + (screen == null ? "none" : screen.getComponent().getClassName()));
    }
}
