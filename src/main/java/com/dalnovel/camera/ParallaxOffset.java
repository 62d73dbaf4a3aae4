package com.dalnovel.camera;

import com.dalnovel.geometry.ScaleOffset;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;

/**
 * Parallax offsets of a background along both axes. The offsets are recomputed whenever the viewport changes.
 * 
 */
public final class ParallaxOffset
{
    /**
     * A listener for offset updates.
     */
    private final Listener listener;
    /**
     * Current offset and factor in {@code x} axis.
     */
    ScaleOffset offsetX = ScaleOffset.IDENTITY;
    /**
     * Current offset and factor in {@code y} axis.
     */
    ScaleOffset offsetY = ScaleOffset.IDENTITY;
    /**
     * A pivot of the {@code x} offset relative to the center.
     */
    private final float pivotX;
    /**
     * A pivot of the {@code y} offset relative to the center.
     */
    private final float pivotY;

    /**
     * Creates parallax offsets and subscribes them to the viewport changes.
     * 
     * @param viewport
     *            a viewport
     * @param minX
     *            a minimum {@code x} coordinate of the background
     * @param maxX
     *            a maximum {@code x} coordinate of the background
     * @param minY
     *            a minimum {@code y} coordinate of the background
     * @param maxY
     *            a maximum {@code y} coordinate of the background
     * @param factorX
     *            a weight [0; 1] of the transformed bounds in the {@code x} offset
     * @param factorY
     *            a weight [0; 1] of the transformed bounds in the {@code y} offset
     * @param pivotX
     *            a pivot of the {@code x} offset relative to the center
     * @param pivotY
     *            a pivot of the {@code y} offset relative to the center
     */
    public ParallaxOffset(final Viewport viewport, final float minX, final float maxX, final float minY, final float maxY,
            final float factorX, final float factorY, final float pivotX, final float pivotY)
    {
        this.pivotX = pivotX;

        this.pivotY = pivotY;

        // pivotX and pivotY are passed on as the zoom anchors of the listener.
        listener = new OffsetListener(this, viewport, minX, maxX, factorX, pivotX, minY, maxY, factorY, pivotY);

        // Offsets change only on later resize events. Until the first resize they stay IDENTITY.
        viewport.getEvents().add(Events.wrap(listener));
    }

    /**
     * Computes min offset parameters so that the zoom function will retain coordinate limits after transformation.
     * 
     * @param rectMin
     *            base rect min
     * @param rectMax
     *            base rect max
     * @param zoomRectMin
     *            a minimum of the zoomed range
     * @param zoomRectMax
     *            a maximum of the zoomed range
     * @param zoomFunction
     *            a coordinate transformation function
     * @param zoomFactor
     *            a factor of zoom influence
     * @param pivot
     *            a pivot relative to the center
     * @return an offset corresponding to the given transformation
     */
    static ScaleOffset computeOffset(final float rectMin, final float rectMax, final float zoomRectMin, final float zoomRectMax,
            final ScaleOffset zoomFunction, final float zoomFactor, final float pivot)
    {
        // The smaller of the two margins between the background edges and the transformed visible
        // edges.
        final float transformedMargin = Math.min(zoomFunction.apply(zoomRectMin) - rectMin, rectMax - zoomFunction.apply(zoomRectMax));

        // The same margin for the visible range without the transformation.
        final float plainMargin = Math.min(rectMax - zoomRectMax, zoomRectMin - rectMin);

        // zoomFactor blends the two margins: 1 uses only the transformed margin, 0 only the
        // untransformed one.
        final float baseOffset = transformedMargin * zoomFactor + plainMargin * (1 - zoomFactor);

        final float offset = 2 * baseOffset;

        // The larger distance from the pivot to an edge of a unit range centred on zero: pivot 0
        // gives 0.5, pivot 0.25 gives 0.75.
        final float maxPivot = Math.max(0.5f + pivot, 0.5f - pivot);

        // With baseOffset 10 and pivot 0, the result is scale -20 and offset 0. With pivot 0.25 it
        // is scale about -13.33 and offset about 3.33.
        return new ScaleOffset(-0.5f * offset / maxPivot, 0.5f * offset * pivot / maxPivot);
    }

    /**
     * @return a current offset and factor in {@code x} axis
     */
    public ScaleOffset getOffsetX()
    {
        // OffsetListener replaces this value on each resize, so read it each time rather than
        // keeping it.
        return offsetX;
    }

    /**
     * @return a current offset and factor in {@code y} axis
     */
    public ScaleOffset getOffsetY()
    {
        return offsetY;
    }

    /***
     * @return a pivot of the {@code x} offset
     */
    public float getPivotX()
    {
        return pivotX;
    }

    /**
     * @return a pivot of the {@code y} offset
     */
    public float getPivotY()
    {
        return pivotY;
    }
}
