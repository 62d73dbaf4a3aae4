package com.dalnovel.camera;

import com.dalnovel.input.BoolFlag;
import com.dalnovel.input.PooledPoint;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.core.event.EventDispatcher;

/**
 * A base class for controllers filtering user input.
 * 
 */
public abstract class InputCamera
{
    /**
     * A clock.
     */
    private FixedStepClock clock;
    /**
     * A dispatcher of press events with {@link PooledPoint} argument.
     */
    private EventDispatcher pressEvents = new EventDispatcher();
    /**
     * A dispatcher of press and release events with {@link BoolFlag} argument.
     */
    private EventDispatcher pressStateEvents = new EventDispatcher();

    /**
     * Constructs the camera using the specified clock.
     * 
     * @param clock
     *            a clock
     */
    public InputCamera(final FixedStepClock clock)
    {
        this.clock = clock;
    }

    /**
     * @return a dispatcher of press events with {@link PooledPoint} argument.
     */
    public final EventDispatcher getPressEvents()
    {
        return pressEvents;
    }

    /**
     * @return a dispatcher of press and release events with {@link BoolFlag} argument.
     */
    public final EventDispatcher getPressStateEvents()
    {
        return pressStateEvents;
    }

    /**
     * Sets status of press and release events.
     * 
     * @param pressFlag
     *            a flag of press/release event
     */
    protected final void setPressed(final boolean pressFlag)
    {
        // Both states go to the press-state dispatcher, and listeners tell them apart by the flag
        // value.
        if (pressFlag)
        {
            pressStateEvents.dispatch(BoolFlag.TRUE);
        }
        else
        {
            pressStateEvents.dispatch(BoolFlag.FALSE);
        }
    }

    /**
     * Dispatches the specified point to the dispatcher.
     * 
     * @param x
     *            the x-coordinate of the point
     * @param y
     *            the y-coordinate of the point
     */
    protected final void dispatchPoint(final float x, final float y)
    {
        // The point is recycled after dispatch, even if a listener throws, so listeners must not
        // keep it beyond their call.
        final PooledPoint point = PooledPoint.obtain(x, y);

        try
        {
            pressEvents.dispatch(point);
        }
        finally
        {
            // Runs on every path out of dispatch, so the pooled point is always returned.
            point.recycle();
        }
    }

    /**
     * Moves the camera to the specified point.
     * 
     * @param x
     *            the x-coordinate of the point
     * @param y
     *            the y-coordinate of the point
     */
    public abstract void moveTo(float x, float y);
}
