/*
 * Runs the wallpaper engine through WallpaperHarness and checks what reaches the scene:
 * time-of-day bindpoints, touch and tap positions, and scroll offsets together with the render
 * thread's frame interval. Each test begins with a created, visible wallpaper that has drawn ten
 * frames, and each ends by destroying it, so tests share no engine. Private fields are read by
 * reflection: the renderer's scene, the engine's renderThread and its frameInterval. Renaming any
 * of them breaks these tests. Listeners added to the render context's dispatchers record what the
 * scene receives.
 */
package com.dalnovel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.view.MotionEvent;

import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PooledPoint;
import com.dalnovel.input.PooledTouchEvent;
import com.dalnovel.scene.graph.Scene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper started from its service on a 480x800 surface, drawing the shipped scene.xml
 * (480x800 world units, origin at the centre) in real time.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private WallpaperHarness wallpaper;

    @Before
    public void start() throws Exception {
        wallpaper = new WallpaperHarness(480, 800);
        wallpaper.create();
        wallpaper.setVisible(true);
        // Setup fails unless ten frames are drawn within the limit, so every test starts with
        // scene.xml loaded and drawing.
        assertTrue("frames drawn", wallpaper.awaitFrames(10, 20000));
    }

    @After
    public void stop() throws Exception {
        wallpaper.destroy();
    }

    /**
     * getBindpoint gives a holder whose getValue is the MutableFloat; that object's getValue is
     * the float compared below.
     */
    private float bindpoint(String name) {
        Scene scene = ReflectionHelpers.getField(wallpaper.renderer, "scene");
        return ((MutableFloat) scene.getBindpoint(MutableFloat.class, name).getValue()).getValue();
    }

    @Test
    public void drawsTheSceneWithTheTimeOfDayInItsBindpoints() throws Exception {
        long frames = wallpaper.frames();
        assertTrue("keeps drawing", wallpaper.awaitFrames(frames + 10, 5000));
        // Hiding stops drawing, so the bindpoints stay as the last frame left them while the exact
        // (delta 0) comparisons read the phase state.
        wallpaper.setVisible(false);

        assertEquals(wallpaper.renderer.phases.getActivePhase(), bindpoint("phase"), 0);
        assertEquals(wallpaper.renderer.phases.getPendingPhase(), bindpoint("next-phase"), 0);
        assertEquals(wallpaper.renderer.phases.getProgress(), bindpoint("progress"), 0);
        // toggle is expected to be 0 while a transition runs and 1 otherwise.
        assertEquals(wallpaper.renderer.phases.isTransitioning() ? 0 : 1, bindpoint("toggle"), 0);
    }

    @Test
    public void touchAndTapReachTheSceneInSceneCoordinates() throws Exception {
        // Filled from the render thread; it is read only after the awaitFrames call that follows.
        final List<String> received = new ArrayList<String>();
        wallpaper.renderContext().getDisposeEvents().add(new Listener() {
            public void onEvent(EventDispatcher sender, Object e) {
                PooledTouchEvent touch = (PooledTouchEvent) e;
                received.add(touch.getType() + " " + Math.round(touch.getPosition().getX()) + "," + Math.round(touch.getPosition().getY()));
            }
        });
        // Hidden, the render thread holds the queued events until it draws again.
        wallpaper.setVisible(false);
        // The centre of the 480x800 surface, which should come out at the scene origin: 240-240=0,
        // 400-400=0.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0);
        wallpaper.engine.onTouchEvent(down);
        // The framework recycles the event once onTouchEvent returns, and reuses it.
        down.recycle();
        // The result is deliberately unused: this obtain may hand back the recycled object and
        // overwrite it as a MOVE. The expected DOWN then shows the engine kept its own copy.
        MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
        // A tap at the surface's top-right corner (480,0) maps to scene x=480-240=240 and
        // y=400-0=400, as the expected TAP 240,400 shows; y grows upward in the scene.
        wallpaper.engine.onCommand(WallpaperManager.COMMAND_TAP, 480, 0, 0, null, false);
        wallpaper.setVisible(true);
        // Once visible again, the render thread delivers the held events in the order they were
        // queued.
        wallpaper.awaitFrames(wallpaper.frames() + 5, 5000);

        // Order matters: the DOWN was queued before the tap.
        assertEquals("[DOWN 0,0, TAP 240,400]", received.toString());
    }

    @Test
    public void scrollingMovesTheCameraAndSwitchesTheFrameRate() throws Exception {
        // A one-element array, so the anonymous listener can write a value that the test reads
        // afterwards.
        final float[] position = new float[1];
        wallpaper.renderContext().getInitEvents().add(new Listener() {
            public void onEvent(EventDispatcher sender, Object e) {
                position[0] = ((PooledPoint) e).getX();
            }
        });
        Object renderThread = ReflectionHelpers.getField(wallpaper.engine, "renderThread");
        // Idle rate: 35 frames per second, 1000/35 = 28 ms in integer division.
        assertEquals(1000 / 35, (long) ReflectionHelpers.getField(renderThread, "frameInterval"));
        // Offset 0 with a step of 0.25 (five pages), then a pause, so the next call is a real
        // change in offset.
        wallpaper.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        Thread.sleep(500);

        wallpaper.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        long end = System.currentTimeMillis() + 2000;
        // Polls for up to 2 s until the interval drops to 1000/50 = 20 ms while the camera moves.
        while ((long) ReflectionHelpers.getField(renderThread, "frameInterval") != 1000 / 50 && System.currentTimeMillis() < end) {
            Thread.sleep(2);
        }
        assertEquals("scrolling", 1000 / 50, (long) ReflectionHelpers.getField(renderThread, "frameInterval"));
        end = System.currentTimeMillis() + 5000;
        // After scrolling ends, the interval must return to 28 ms within 5 s.
        while ((long) ReflectionHelpers.getField(renderThread, "frameInterval") != 1000 / 35 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("idle", 1000 / 35, (long) ReflectionHelpers.getField(renderThread, "frameInterval"));
        // By then the last point the init events delivered has x at the final offset 1, within
        // 0.01.
        assertEquals(1f, position[0], 0.01f);
    }
}
