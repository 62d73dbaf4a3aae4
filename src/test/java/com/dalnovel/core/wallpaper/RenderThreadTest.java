/*
 * Tests how the wallpaper render thread copes with failure and change. A failed EGL set-up is kept
 * and rethrown to the engine on its next surface callback, and a context reported lost by
 * eglMakeCurrent reaches the renderer as a new context version. A resize arriving while the
 * renderer handles the previous one is not dropped, and a failed eglMakeCurrent is retried only
 * after a state change. All tests but the first drive a real-time WallpaperHarness and poll frame
 * counts with timeouts.
 */
package com.dalnovel.core.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.PixelFormat;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.logging.Logger;
import com.dalnovel.wallpaper.WallpaperHarness;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
        // A one-slot array lets the anonymous handler store whatever escapes the thread; null
        // afterwards means nothing was thrown out of it.
        final Throwable[] uncaught = new Throwable[1];
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                uncaught[0] = e;
            }
        });
        thread.start();
        // Waits up to five seconds for the thread, so the handler has had time to see anything it
        // throws.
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
            // Ten frames show the renderer is drawing before the context version is read; the long
            // timeout allows for the first start.
            assertTrue(wallpaper.awaitFrames(10, 20000));
            int version = wallpaper.renderContext().getContextVersion();
            wallpaper.setVisible(false);

            // the GPU stand-in: the next eglMakeCurrent reports a lost context once
            ReflectionHelpers.setField(EGLContext.getEGL(), "makeCurrentError", EGL11.EGL_CONTEXT_LOST);
            // When shown again, the thread makes the context current and meets the one-time
            // EGL_CONTEXT_LOST.
            wallpaper.setVisible(true);
            assertTrue(wallpaper.awaitFrames(wallpaper.frames() + 10, 5000));
            // The field back at EGL_SUCCESS shows the injected error was taken by an
            // eglMakeCurrent call.
            assertEquals(EGL11.EGL_SUCCESS, (int) ReflectionHelpers.getField(EGLContext.getEGL(), "makeCurrentError"));
            // a new version makes every GL object of the scene load again
            assertNotEquals(version, wallpaper.renderContext().getContextVersion());
        } finally {
            wallpaper.destroy();
        }
    }

    @Test
    public void aSizeChangeWhileTheRendererResizesIsKept() throws Exception {
        final WallpaperHarness wallpaper = new WallpaperHarness(480, 800);
        try {
            wallpaper.create();
            wallpaper.setVisible(true);
            assertTrue(wallpaper.awaitFrames(10, 20000));
            // resizing opens when the listener first runs on a render event; changed holds that
            // listener, and so the render thread, until the second size has been sent.
            final CountDownLatch resizing = new CountDownLatch(1);
            final CountDownLatch changed = new CountDownLatch(1);
            wallpaper.renderContext().getRenderEvents().add(new Listener() {
                public void onEvent(EventDispatcher sender, Object e) {
                    resizing.countDown();
                    try {
                        // A bounded wait, so the render thread is released even if the test stops
                        // before counting changed down.
                        changed.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            });
            wallpaper.engine.onSurfaceChanged(wallpaper.engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 480);
            // From here the render thread is held in the listener while it handles the 320x480
            // change.
            assertTrue(resizing.await(5, TimeUnit.SECONDS));
            // the surface changes again while the render thread is telling the renderer
            wallpaper.engine.onSurfaceChanged(wallpaper.engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 600, 1000);
            changed.countDown();
            assertTrue(wallpaper.awaitFrames(wallpaper.frames() + 5, 5000));
            // Five frames after the release, the viewport must show the later 600x1000 size, not
            // the 320x480 one being handled when that size arrived.
            assertEquals(600, wallpaper.renderContext().getViewport().getScreenWidth(), 0);
            assertEquals(1000, wallpaper.renderContext().getViewport().getScreenHeight(), 0);
        } finally {
            wallpaper.destroy();
        }
    }

    @Test
    public void aFailedEglStartWaitsForAStateChangeThenBindsAgain() throws Exception {
        WallpaperHarness wallpaper = new WallpaperHarness(480, 800);
        try {
            wallpaper.create();
            wallpaper.setVisible(true);
            assertTrue(wallpaper.awaitFrames(10, 20000));
            wallpaper.setVisible(false);

            // the GPU stand-in: the next eglMakeCurrent fails once, with a context that is not lost
            ReflectionHelpers.setField(EGLContext.getEGL(), "makeCurrentError", EGL11.EGL_BAD_ALLOC);
            wallpaper.setVisible(true);
            // The frame count is taken after showing again; it must not move while the failed bind
            // waits.
            long frames = wallpaper.frames();
            // Half a second of real time, in which a retrying thread would have drawn frames.
            Thread.sleep(500);
            assertEquals("no retry before a state change", frames, wallpaper.frames());

            // a second engine (a preview) is shown and goes away: the shared GL owner changes
            WallpaperHarness preview = new WallpaperHarness(480, 800);
            preview.create();
            preview.setVisible(true);
            // Creating, showing and destroying a second harness is the state change that lets the
            // waiting thread bind again.
            preview.destroy();
            assertTrue(wallpaper.awaitFrames(frames + 10, 5000));
            // Reads the engine's private renderThread and its eglSurface by reflection, to check
            // that a context is bound.
            Object surface = ReflectionHelpers.getField(ReflectionHelpers.getField(wallpaper.engine, "renderThread"), "eglSurface");
            assertNotNull("draws on a bound context", ((SurfaceManager) surface).getContext());
        } finally {
            wallpaper.destroy();
        }
    }
}
