/*
 * Base class for wallpaper renderers: every callback, the GLSurfaceView.Renderer ones included,
 * does nothing until overridden. WallpaperEngine's constructor fills engine and handler. setFps,
 * isVisible and isPreview delegate to that engine, so they work only after the renderer has been
 * bound.
 */
package com.dalnovel.core.wallpaper;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class WallpaperRenderer implements GLSurfaceView.Renderer {
    Handler handler;
    WallpaperEngine engine;

    /**
     * Static and empty; it touches no renderer state.
     */
    public static void reset() {
    }

    private void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void setEngine(WallpaperEngine engine) {
        this.engine = engine;
    }

    /**
     * Goes through the engine to its render thread, so it works only between the engine's onCreate
     * and onDestroy.
     */
    public final void setFps(int fps) {
        engine.setFps(fps);
    }

    public void onTouch(MotionEvent event) {
    }

    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                 int xPixelOffset, int yPixelOffset) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public final boolean isVisible() {
        return engine.isVisible();
    }

    public final boolean isPreview() {
        return engine.isPreview();
    }

    public final Handler getHandler() {
        return handler;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
    }

    /**
     * A tap at the given surface point.
     */
    public void onTap(int x, int y) {
    }
}
