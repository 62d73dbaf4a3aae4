/*
 * Pooled render command that hands a private copy of a MotionEvent to the renderer on the render
 * thread.
 */
package com.dalnovel.core.wallpaper;

import android.view.MotionEvent;

import com.dalnovel.core.pool.ObjectPool;

public class TouchEvent implements RenderCommand {
    private static final ObjectPool pool =
            new ObjectPool(TouchEvent.class);

    /**
     * A copy, read later when the command runs: the framework recycles the original as soon as
     * onTouchEvent returns.
     */
    private MotionEvent event;

    private TouchEvent() {

    }

    public static TouchEvent obtain(final MotionEvent event) {
        TouchEvent evt = (TouchEvent) pool.obtain();
        if (evt == null)
            evt = new TouchEvent();
        evt.setup(event);
        return evt;
    }

    private void setup(final MotionEvent event) {
        // The copy is owned by this command and freed in recycle.
        this.event = MotionEvent.obtain(event);
    }

    @Override
    public final void execute(final RenderThread thread) {
        thread.renderer.onTouch(event);
    }

    @Override
    public final void recycle() {
        // The copy is recycled once here and the field cleared, so a reused instance cannot hand
        // out a recycled event.
        event.recycle();
        event = null;
        pool.release(this);
    }

}
