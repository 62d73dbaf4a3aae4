package com.dalnovel.camera;

import com.dalnovel.animation.FixedStepClock;

/**
 * A camera that snaps to the last pressed point.
 * 
 */
public final class DragCamera extends InputCamera
{
    /**
     * A creating context.
     */
    public DragCamera(final FixedStepClock context)
    {
        super(context);
    }

    @Override
    public void moveTo(final float x, final float y)
    {
        // No smoothing: each target is reported at once as a press point.
        dispatchPoint(x, y);
    }
}
