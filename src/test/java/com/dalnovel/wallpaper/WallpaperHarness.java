/*
 * Keeps the service, engine, renderer and a SurfaceView holder, and forwards create, visibility
 * and destroy to the engine's callbacks in the order Android uses. The render context and frame
 * count are read from the renderer's private field, so callers poll frames() with a timeout
 * instead of waiting on a signal.
 */
package com.dalnovel.wallpaper;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalnovel.graphics.RenderContext;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * Drives the wallpaper under Robolectric as Android would: the service is created, one engine is
 * made and attached (not as a preview), and its surface, of the given size, is created, sized,
 * shown and hidden by direct calls. The render thread draws in real time meanwhile.
 */
public final class WallpaperHarness {
    public final LiveWallpaperService service;
    public final WallpaperService.Engine engine;
    public final WallpaperRenderer renderer;
    private final SurfaceHolder holder;
    private final int width;
    private final int height;

    public WallpaperHarness(int width, int height) throws Exception {
        this.width = width;
        this.height = height;
        service = Robolectric.setupService(LiveWallpaperService.class);
        engine = service.onCreateEngine();
        // The engine's private renderer field, read by reflection; renderContext() reads that
        // renderer's renderContext field the same way and can be null before one exists.
        renderer = ReflectionHelpers.getField(engine, "renderer");
        holder = new SurfaceView(service).getHolder();
        // The system attaches each engine before use; isPreview() reads the attachment. A bare
        // attachment object (isPreview false) stands in for it.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Class wrapper = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        Object attachment = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapper);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", attachment);
    }

    /** Creates the engine and its surface; the wallpaper is not visible yet. */
    public void create() {
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // Created, then sized, so the renderer knows the surface size before the wallpaper is
        // shown.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
    }

    /**
     * Shows or hides the wallpaper; isVisible() follows, as it does for an attached engine. Once
     * hidden, this waits until the render thread has paused the renderer.
     */
    public void setVisible(boolean visible) throws InterruptedException {
        // Set before the callback, so isVisible() already agrees with the visibility being
        // reported.
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
        long end = System.currentTimeMillis() + 5000;
        // Only when hiding: polls every 5 ms until the clock stops, the context is gone or 5
        // seconds pass; showing returns at once.
        while (!visible && renderContext() != null && renderContext().getClock().isRunning()
                && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    /** Hides the wallpaper if shown, then destroys its surface and the engine. */
    public void destroy() throws InterruptedException {
        // Hiding first lets the renderer pause before the surface it draws on is destroyed.
        if (engine.isVisible()) {
            setVisible(false);
        }
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
    }

    public RenderContext renderContext() {
        return ReflectionHelpers.getField(renderer, "renderContext");
    }

    /** Frames drawn so far: each advances the scene's clock once. */
    public long frames() {
        RenderContext context = renderContext();
        // 0 before the renderer has a context, so awaitFrames keeps waiting instead of failing.
        return context == null ? 0 : context.getClock().getTickCount();
    }

    /** Waits in real time until at least the given number of frames have been drawn. */
    public boolean awaitFrames(long count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (frames() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Checked again after the loop, so a count reached during the last sleep still counts, and
        // a timeout returns false.
        return frames() >= count;
    }
}
