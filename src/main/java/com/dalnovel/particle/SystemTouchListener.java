/*
 * Mirrors touch input into the particle system's touched flag and touch point, which SwarmBehavior
 * reads for touch attraction.
 */
package com.dalnovel.particle;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PooledTouchEvent;
import com.dalnovel.input.TouchType;

/** Updates ParticleSystem touch state (touched flag + point) from touch events. */
final class SystemTouchListener implements Listener {
    final ParticleSystem system;

    SystemTouchListener(ParticleSystem system) {
        this.system = system;
    }

    private void handleTouch(PooledTouchEvent touchEvent) {
        system.touched = touchEvent.getType() == TouchType.DOWN ||
                touchEvent.getType() == TouchType.MOVE;
        system.touchPoint.setXY(touchEvent.getPosition().getX(), touchEvent.getPosition().getY());
    }

    @Override
    public final void onEvent(EventDispatcher lifecycleBus, Object event) {
        PooledTouchEvent touchEvent = (PooledTouchEvent) event;
        // Only DOWN and MOVE mark the system touched; any other type clears the flag. The point is
        // updated for every event, so after a release it still holds the last position.
        system.touched = touchEvent.getType() == TouchType.DOWN ||
                touchEvent.getType() == TouchType.MOVE;
        system.touchPoint.setXY(touchEvent.getPosition().getX(), touchEvent.getPosition().getY());
    }
}
