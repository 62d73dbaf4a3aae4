/*
 * Pooled render command that holds one set of wallpaper offset values and, when run on the render
 * thread, passes them unchanged to that thread's renderer through onOffsetsChanged.
 */
package com.dalnovel.core.wallpaper;

import com.dalnovel.core.pool.ObjectPool;

public class OffsetEvent implements RenderCommand {
    private static final ObjectPool pool =
            new ObjectPool(OffsetEvent.class);

    private float xOffset;
    private float yOffset;
    private float xStep;
    private float yStep;
    private int xPixels;
    private int yPixels;

    private OffsetEvent() {

    }

    /**
     * Reuses a pooled instance when pool.obtain returns one and makes a new one on null; every
     * field is overwritten, so nothing from the previous use is carried over.
     */
    public static OffsetEvent obtain(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        OffsetEvent evt = (OffsetEvent) pool.obtain();
        if (evt == null)
            evt = new OffsetEvent();
        evt.setup(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
        return evt;
    }

    private void setup(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.xStep = xStep;
        this.yStep = yStep;
        this.xPixels = xPixels;
        this.yPixels = yPixels;
    }

    @Override
    public final void execute(RenderThread thread) {
        thread.renderer.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);

    }

    @Override
    public final void recycle() {
        // Fields are not cleared here; the next obtain overwrites them all.
        pool.release(this);
    }

}
