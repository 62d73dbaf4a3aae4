package com.dalnovel.camera;

import com.dalnovel.input.GesturePair;
import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;

/**
 * A listener that recomputes parallax offsets on viewport changes.
 * 
 */
final class OffsetListener implements Listener
{
    /**
     * A listened viewport.
     */
    private final Viewport viewport;
    /**
     * A processed offset.
     */
    private final ParallaxOffset offset;
    /**
     * An offset factor in {@code x} axis.
     */
    private final float factorX;
    /**
     * An offset factor in {@code y} axis.
     */
    private final float factorY;
    /**
     * A minimum {@code x} coordinate of the background.
     */
    private final float minX;
    /**
     * A maximum {@code x} coordinate of the background.
     */
    private final float maxX;
    /**
     * A minimum {@code y} coordinate of the background.
     */
    private final float minY;
    /**
     * A maximum {@code y} coordinate of the background.
     */
    private final float maxY;
    /**
     * An {@code x} zoom anchor.
     */
    private final float anchorX;
    /**
     * A {@code y} zoom anchor.
     */
    private final float anchorY;

    /**
     * 
     * @param givenOffset
     *            a processed offset
     * @param givenViewport
     *            a listened viewport
     * @param givenMinX
     *            a minimum {@code x} coordinate of the background
     * @param givenMaxX
     *            a maximum {@code x} coordinate of the background
     * @param givenFactorX
     *            an offset factor in {@code x} axis
     * @param anchorX
     *            an {@code x} zoom anchor
     * @param givenMinY
     *            a minimum {@code y} coordinate of the background
     * @param givenMaxY
     *            a maximum {@code y} coordinate of the background
     * @param givenFactorY
     *            an offset factor in {@code y} axis
     * @param anchorY
     *            a {@code y} zoom anchor
     */
    OffsetListener(final ParallaxOffset givenOffset, final Viewport givenViewport, final float givenMinX, final float givenMaxX,
            final float givenFactorX, final float anchorX, final float givenMinY, final float givenMaxY, final float givenFactorY,
            final float anchorY)
    {
        // The anchors arrive as the pivotX and pivotY values of the owning ParallaxOffset.
        offset = givenOffset;
        viewport = givenViewport;
        minX = givenMinX;
        maxX = givenMaxX;
        factorX = givenFactorX;
        this.anchorX = anchorX;
        minY = givenMinY;
        maxY = givenMaxY;
        factorY = givenFactorY;
        this.anchorY = anchorY;
    }

    /**
     * Updates the statics of the offset object.
     * 
     * @param mapping
     *            a pair of X and Y transformations
     */
    private void updateOffsets(final GesturePair mapping)
    {
        // The visible range passed to computeOffset is the world size centred on zero, the same
        // -w/2..w/2 range that Viewport maps from.
        final float worldWidth = viewport.getWorldWidth();

        final float worldHeight = viewport.getWorldHeight();

        // Each resize assigns a fresh ScaleOffset to the package-private fields rather than
        // changing the old one. getFirst holds the x mapping.
        offset.offsetX = ParallaxOffset.computeOffset(minX, maxX,//
                -worldWidth / 2, worldWidth / 2, mapping.getFirst(), factorX, anchorX);

        // getSecond holds the y mapping of the pair that Viewport.resize builds.
        offset.offsetY = ParallaxOffset.computeOffset(minY, maxY,//
                -worldHeight / 2, worldHeight / 2, mapping.getSecond(), factorY, anchorY);
    }

    @Override
    public void onEvent(final EventDispatcher source, final Object event)
    {
        // The cast assumes the viewport dispatches a GesturePair; any other payload throws
        // ClassCastException.
        updateOffsets((GesturePair) event);
    }
}
