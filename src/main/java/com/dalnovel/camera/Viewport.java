package com.dalnovel.camera;

import com.dalnovel.input.GesturePair;
import com.dalnovel.geometry.ScaleOffset;
import com.dalnovel.core.event.EventDispatcher;

/**
 * A viewport to modify view-projection matrices from.
 * 
 */
public final class Viewport
{
    /**
     * A world {@code x} coordinate of the left edge of the screen.
     */
    private float left;

    /**
     * A world {@code x} coordinate of the right edge of the screen.
     */
    private float right;

    /**
     * A width of render surface in pixels.
     */
    private float screenWidth;

    /**
     * A height of render surface in pixels.
     */
    private float screenHeight;

    /**
     * A world {@code y} coordinate of the bottom edge of the screen.
     */
    private float bottom;

    /**
     * A world {@code y} coordinate of the top edge of the screen.
     */
    private float top;

    /**
     * A dispatcher of viewport change events. The argument is a pair of linear mappings from the world range to the visible range:
     * {@code x} first, and {@code y} second.
     */
    private final EventDispatcher events = new EventDispatcher();

    /**
     * A world width of the screen.
     */
    private final float worldWidth;

    /**
     * A world height of the screen.
     */
    private final float worldHeight;

    /**
     * {@code x} axis alignment relative to the viewport.
     */
    private final float alignX;

    /**
     * {@code y} axis alignment relative to the viewport.
     */
    private final float alignY;

    /**
     * A fraction of the world width that is kept visible.
     */
    private final float fitWidth;

    /**
     * A fraction of the world height that is kept visible.
     */
    private final float fitHeight;

    /**
     * A flag that indicates that the viewport has been resized for the first time.
     */
    private boolean sized = false;

    /**
     * Constructs a viewport with the given values.
     * 
     * @param givenWorldWidth
     *            a world width
     * @param givenWorldHeight
     *            a world height
     * @param givenAlignX
     *            an {@code x} axis alignment relative to the screen space
     * @param givenAlignY
     *            an {@code y} axis alignment relative to the screen space
     * @param givenFitWidth
     *            a fraction of the world width that is kept visible when the screen is wider than the world
     * @param givenFitHeight
     *            a fraction of the world height that is kept visible otherwise
     */
    public Viewport(final float givenWorldWidth, final float givenWorldHeight, //
            final float givenAlignX, final float givenAlignY, //
            final float givenFitWidth, final float givenFitHeight)
    {
        // Screen size and edges stay zero until the first resize.
        worldWidth = givenWorldWidth;
        worldHeight = givenWorldHeight;
        alignX = givenAlignX;
        alignY = givenAlignY;
        fitWidth = givenFitWidth;
        fitHeight = givenFitHeight;
    }

    /**
     * Returns a center shift.
     * 
     * @param logicalWorldSize
     *            a world size
     * @param actualWorldSize
     *            an actually visible world size on the given axis
     * @param alignment
     *            an alignment parameter
     * @return the center shift
     */
    private static float centerOffset(//
            final float logicalWorldSize, //
            final float actualWorldSize, //
            final float alignment)
    {
        // With world size 100 and visible size 60, alignment 1 shifts the area by 20, and 0 keeps
        // it centred.
        return (logicalWorldSize - actualWorldSize) * alignment / 2f;
    }

    /**
     * Computes a linear mapping from an old range {@code (oldMax - oldMin)} to a new range {@code (newMax - newMin)}, given that the old
     * minimum corresponds to {@code newMin}, and the old maximum corresponds to {@code newMax}.
     * 
     * @param mappedOldMin
     *            a minimum old value
     * @param mappedOldMax
     *            a maximum old value
     * @param topNewMin
     *            a minimum new range value
     * @param topNewMax
     *            a maximum new range value
     * @return the mapping from previous range to the new range
     */
    private static ScaleOffset computeLinearMapping(final float mappedOldMin, final float mappedOldMax, //
            final float topNewMin, final float topNewMax)
    {
        // Maps oldMin to newMin and oldMax to newMax: -50..50 onto 0..60 gives scale 0.6 and
        // offset 30. Equal old bounds divide by zero.
        final float scale = (topNewMax - topNewMin) / (mappedOldMax - mappedOldMin);
        final float offset = (topNewMin * mappedOldMax - topNewMax * mappedOldMin) / (mappedOldMax - mappedOldMin);

        return new ScaleOffset(scale, offset);
    }

    /**
     * Update viewport parameters.
     * 
     * @param newScreenWidth
     *            a new screen width
     * @param newScreenHeight
     *            a new screen height
     */
    public void resize(final float newScreenWidth, //
            final float newScreenHeight)
    {
        // Set before dispatch, so listeners and later setViewport calls see a sized viewport.
        sized = true;

        // Update screen dimensions; they are needed to compute touch points.
        screenWidth = newScreenWidth;

        screenHeight = newScreenHeight;

        final float w = worldWidth;

        final float h = worldHeight;

        // Fit the visible area to the aspect ratio of the screen.
        final float fitRatio = newScreenWidth / newScreenHeight;

        float fitW;
        float fitH;

        // Compares aspect ratios. A 160×90 world on an 800×600 screen takes the height branch:
        // with fitHeight 1, fitH is 90 and fitW is 120.
        if (w / h < fitRatio)
        {
            // The screen is wider than the world: fit the width.
            fitW = w * fitWidth;
            fitH = fitW / fitRatio;
        }
        else
        {
            // Otherwise fit the height.
            fitH = h * fitHeight;
            fitW = fitH * fitRatio;
        }

        // Shift the visible area according to the alignment.
        final float offsetX = centerOffset(w, fitW, alignX);

        final float offsetY = centerOffset(h, fitH, alignY);

        // Compute the visible world rectangle.
        left = -fitW / 2f + offsetX;

        // With that 120-wide area and alignX 0, left is -60 and right is 60.
        right = fitW / 2f + offsetX;

        bottom = -fitH / 2f + offsetY;

        top = +fitH / 2 + offsetY;

        // Maps the full world range onto the visible range: -80..80 onto -60..60 gives scale 0.75
        // and offset 0. Listeners receive it as the first item of the pair.
        final ScaleOffset transformX = computeLinearMapping(//
                -w / 2, w / 2, left, right);

        // The y mapping is the second item; listeners such as OffsetListener rely on this order.
        final ScaleOffset transformY = computeLinearMapping(//
                -h / 2, h / 2, bottom, top);

        // Notify about the change in viewport parameters.
        events.dispatch(new GesturePair(this, transformX, transformY));
    }

    /**
     * @return a flag that indicates that the viewport has been resized for the first time
     */
    public boolean isSized()
    {
        return sized;
    }

    /**
     * @return a dispatcher of viewport change events
     */
    public EventDispatcher getEvents()
    {
        return events;
    }

    /**
     * @return the worldWidth
     */
    public float getWorldWidth()
    {
        return worldWidth;
    }

    /**
     * @return the worldHeight
     */
    public float getWorldHeight()
    {
        return worldHeight;
    }

    /**
     * @return the screenWidth
     */
    public float getScreenWidth()
    {
        return screenWidth;
    }

    /**
     * @return the screenHeight
     */
    public float getScreenHeight()
    {
        return screenHeight;
    }

    /**
     * @return the left
     */
    public float getLeft()
    {
        return left;
    }

    /**
     * @return the right
     */
    public float getRight()
    {
        return right;
    }

    /**
     * @return the bottom
     */
    public float getBottom()
    {
        return bottom;
    }

    /**
     * @return the top
     */
    public float getTop()
    {
        return top;
    }
}
