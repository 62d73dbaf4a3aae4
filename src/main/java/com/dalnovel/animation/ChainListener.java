/*
 * Feeds each clock frame's delta into ChainedAnimation.pendingDelta. The animation's apply step
 * then adds that value to its elapsed time and clears it.
 */
package com.dalnovel.animation;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PooledValue;

final class ChainListener implements Listener {
    final ChainedAnimation owner;

    ChainListener(ChainedAnimation owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(EventDispatcher source, Object event) {
        PooledValue frame = (PooledValue)event;
        // Adds rather than assigns, so every frame between two applies is counted.
        this.owner.pendingDelta += frame.getValue();
    }

    private void addDelta(PooledValue frame) {
        this.owner.pendingDelta += frame.getValue();
    }
}
