/*
 * Checks how licence answers become activities, read back from Robolectric's record of started
 * activities. The licensing library refuses every check with 561. An answer that arrives while the
 * wallpaper is hidden starts no screen until the wallpaper becomes visible; then
 * NotLicensedActivity starts, and drawing goes on. Pressing the retry screen's button runs the
 * check again, with the same outcome. The last test feeds codes to LicenseCallback directly and
 * expects each code's screen to start at once.
 */
package com.dalnovel.wallpaper2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnovel.R;
import com.dalnovel.android.impl.gui.NotLicensedActivity;
import com.dalnovel.android.impl.gui.RetryLicenseCheckActivity;
import com.dalnovel.wallpaper.WallpaperHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The licence check's answer turns into a screen: at once while the wallpaper is visible, else on
 * its next resume. The licensing stand-in refuses every check (561).
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseCallbackTest {

    /**
     * Each call removes one start from the record, so a start is seen once; null when none is
     * left.
     */
    private static String nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void refusalAtStartShowsTheNotLicensedScreenOnResumeWhileDrawingGoesOn() throws Exception {
        WallpaperHarness wallpaper = new WallpaperHarness(480, 800);
        try {
            // checked in onStart, while not yet visible
            wallpaper.create();
            // The refusal came during create, but no screen starts while the wallpaper is hidden.
            assertNull(nextScreen());

            wallpaper.setVisible(true);
            assertTrue(wallpaper.awaitFrames(10, 20000));
            // Becoming visible releases the held refusal as NotLicensedActivity.
            assertEquals(NotLicensedActivity.class.getName(), nextScreen());
            assertTrue("keeps drawing", wallpaper.awaitFrames(wallpaper.frames() + 10, 5000));
        } finally {
            wallpaper.destroy();
        }
    }

    @Test
    public void retryScreensButtonRunsTheCheckAgainWhoseRefusalShowsTheNotLicensedScreen() throws Exception {
        WallpaperHarness wallpaper = new WallpaperHarness(480, 800);
        try {
            wallpaper.create();
            wallpaper.setVisible(true);
            assertTrue(wallpaper.awaitFrames(10, 20000));
            assertEquals(NotLicensedActivity.class.getName(), nextScreen());

            // setup takes the activity through create, start and resume, so its layout and
            // retry_button exist.
            RetryLicenseCheckActivity retry = Robolectric.buildActivity(RetryLicenseCheckActivity.class).setup().get();
            retry.findViewById(R.id.retry_button).performClick();
            // Runs the main-thread work the click posted before the result is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(NotLicensedActivity.class.getName(), nextScreen());
        } finally {
            wallpaper.destroy();
        }
    }

    @Test
    public void answerWhileVisibleShowsItsScreenAtOnce() throws Exception {
        WallpaperHarness wallpaper = new WallpaperHarness(480, 800);
        // No create here: the callback is built straight on the harness's renderer.
        wallpaper.setVisible(true);
        LicenseCallback callback = new LicenseCallback(wallpaper.renderer);

        // 561 must start NotLicensedActivity and 291 RetryLicenseCheckActivity, each at once.
        callback.a(561);
        assertEquals(NotLicensedActivity.class.getName(), nextScreen());
        callback.a(291);
        assertEquals(RetryLicenseCheckActivity.class.getName(), nextScreen());
    }
}
