/*
 * Runs one live wallpaper instance by forwarding Android engine callbacks to a RenderThread.
 * onCreate starts the thread after renderer.onStart, and onDestroy waits for the thread to exit
 * before renderer.onStop. Surface and visibility callbacks move two small state machines. The
 * thread is resumed only once the surface is sized and the wallpaper is shown, and paused as soon
 * as either stops holding. Taps, offsets and touches are wrapped in event objects and queued to
 * the thread, and dropped while no thread exists.
 */
package com.dalnovel.core.wallpaper;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dalnovel.logging.Logger;
import com.dalnovel.core.PixelFormat;

final class WallpaperEngine extends WallpaperService.Engine {
    final GLWallpaperService wallpaper;
    private final Logger log;
    private WallpaperRenderer renderer;
    private RenderThread renderThread;
    private SurfaceState surfaceState = SurfaceState.INITIAL;
    private Visibility visibility = Visibility.INACTIVE;
    /**
     * The last visibility value seen, kept apart from visibility so that a repeated notification
     * with the same value can be recognised and skipped.
     */
    private boolean visible = false;

    public WallpaperEngine(GLWallpaperService wallpaper, WallpaperRenderer renderer) {
        // Engine is an inner class of WallpaperService, so it must be built against the owning
        // service instance.
        wallpaper.super();
        // The identity hash as eight hex digits gives each engine its own logger name, such as
        // eglwallpaper.engine.00001a2b.
        this.log = Logger.getLogger(String.format("eglwallpaper.engine.%08x", System.identityHashCode(this)));
        this.wallpaper = wallpaper;
        this.renderer = renderer;
        // Binds the renderer to this engine; its isVisible, isPreview and setFps go through
        // here.
        this.renderer.engine = this;
        this.renderer.handler = wallpaper.handler;
    }

    /**
     * renderThread exists only from onCreate until onDestroy, so this works only in that window.
     */
    public final void setFps(int fps) {
        renderThread.setFps(fps);
    }

    @Override
    public final Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        // Only the action and x, y reach the render thread; z and extras are ignored, and null is
        // returned whether or not a result was requested.
        if (renderThread != null) {
            renderThread.queueEvent(TapEvent.obtain(action, x, y));
        }
        return null;
    }

    @Override
    public final void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);
        log.debug("onCreate");
        setTouchEventsEnabled(true);

        renderer.onStart();
        renderThread = new RenderThread(wallpaper.getApplicationContext(), log, holder, renderer);
        renderThread.start();
    }

    @Override
    public final void onDestroy() {
        try {
            log.debug("onDestroy");
            if (renderThread != null) {
                // Blocks until the render thread has finished; clearing the field makes later
                // callbacks skip forwarding.
                renderThread.requestExitAndWait();
                renderThread = null;
            }
            renderer.onStop();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and super.onDestroy still runs, but renderer.onStop
            // is skipped when the wait was interrupted.
            log.error("Interruption in event handler", e);
            Thread.currentThread().interrupt();
        }
        super.onDestroy();
    }

    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        if (renderThread != null) {
            renderThread.queueEvent(OffsetEvent.obtain(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset));
        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        log.debug("onSurfaceChanged: " + PixelFormat.fromValue(format) + "; " + width + "x" + height);
        assert surfaceState == SurfaceState.NO_SIZE || surfaceState == SurfaceState.READY;
        if (renderThread != null) {
            renderThread.onSurfaceChanged(width, height);

            // Resumes only on the first sizing after creation, and only while shown. Later size
            // changes find the state READY with the thread already running, and a hidden wallpaper
            // is resumed later by onVisibilityChanged.
            if (visibility == Visibility.ACTIVE && surfaceState == SurfaceState.NO_SIZE) {
                renderThread.onResume();
            }
        }
        surfaceState = SurfaceState.READY;
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        log.debug("onSurfaceCreated");
        assert surfaceState == SurfaceState.INITIAL;
        surfaceState = SurfaceState.NO_SIZE;
        if (renderThread != null) {
            renderThread.onSurfaceCreated();
        }
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        try {
            log.debug("onSurfaceDestroyed");
            assert surfaceState == SurfaceState.NO_SIZE || surfaceState == SurfaceState.READY;
            if (renderThread != null) {
                // Pauses only if the thread was running, that is, while shown with a READY
                // surface, before telling it the surface is gone.
                if (visibility == Visibility.ACTIVE && surfaceState == SurfaceState.READY) {
                    renderThread.onPause();
                }
                renderThread.onSurfaceDestroyed();
            }
            // Going back to INITIAL lets the next onSurfaceCreated pass its assert; super runs
            // only after the render thread has been told.
            surfaceState = SurfaceState.INITIAL;
            super.onSurfaceDestroyed(holder);
        } catch (InterruptedException e) {
            log.error("Interruption in event handler", e);
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void onSurfaceRedrawNeeded(SurfaceHolder holder) {
        super.onSurfaceRedrawNeeded(holder);
        log.debug("onSurfaceRedrawNeeded");
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        try {
            super.onTouchEvent(event);
            if (renderThread != null) {
                renderThread.queueEvent(TouchEvent.obtain(event));
            }
        } catch (NullPointerException e) {
            // Only a NullPointerException from super or the queueing is logged and dropped; other
            // exceptions propagate.
            log.error("ignoring wierd exception in onTouchEvent", e);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // A repeated value is still passed to super but neither pauses nor resumes the thread.
        if (visible == this.visible) {
            super.onVisibilityChanged(visible);
            return;
        }
        this.visible = visible;
        // When shown, super is told before the thread resumes; when hidden, only after it pauses.
        if (visible) {
            super.onVisibilityChanged(visible);
        }
        log.debug("onVisibilityChanged: " + visible);
        if (visible) {
            assert visibility == Visibility.INACTIVE;
            // Without a READY surface, resuming is left to onSurfaceChanged, which checks for
            // visibility ACTIVE.
            if (renderThread != null && surfaceState == SurfaceState.READY) {
                renderThread.onResume();
            }
            visibility = Visibility.ACTIVE;
        } else {
            assert visibility == Visibility.ACTIVE;
            if (renderThread != null && surfaceState == SurfaceState.READY) {
                renderThread.onPause();
            }
            visibility = Visibility.INACTIVE;
        }

        if (!visible) {
            super.onVisibilityChanged(visible);
        }
    }

}
