package com.dalnovel.core.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalnovel.logging.Logger;
import com.dalnovel.wallpaper.WallpaperHarness;

import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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

    @Test
    public void contextLostWhenMadeCurrentAgainReachesTheRendererAsANewContext() throws Exception {
        WallpaperHarness wallpaper = new WallpaperHarness(480, 800);
        try {
            wallpaper.create();
            wallpaper.setVisible(true);
            assertTrue(wallpaper.awaitFrames(10, 20000));
            int version = wallpaper.renderContext().getContextVersion();
            wallpaper.setVisible(false);

            // the GPU stand-in: the next eglMakeCurrent reports a lost context once
            ReflectionHelpers.setField(EGLContext.getEGL(), "makeCurrentError", EGL11.EGL_CONTEXT_LOST);
            wallpaper.setVisible(true);
            assertTrue(wallpaper.awaitFrames(wallpaper.frames() + 10, 5000));
            assertEquals(EGL11.EGL_SUCCESS, (int) ReflectionHelpers.getField(EGLContext.getEGL(), "makeCurrentError"));
            // a new version makes every GL object of the scene load again
            assertNotEquals(version, wallpaper.renderContext().getContextVersion());
        } finally {
            wallpaper.destroy();
        }
    }
}
