package com.dalnovel.core.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dalnovel.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderThreadTest {

    @Test
    public void failedEglSetUpIsReportedToTheEngineNotThrownFromTheThread() throws Exception {
        // No context: initEgl fails before it has made anything.
        RenderThread thread = new RenderThread(null, Logger.getLogger("test"), null, new WallpaperRenderer() {
        });
        final Throwable[] uncaught = new Throwable[1];
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                uncaught[0] = e;
            }
        });
        thread.start();
        thread.join(5000);

        assertNull(uncaught[0]);
        try {
            thread.onSurfaceCreated();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Exception in render thread", e.getMessage());
        }
    }
}
