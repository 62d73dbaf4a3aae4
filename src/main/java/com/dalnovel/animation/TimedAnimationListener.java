/*
 * Advances a TimedAnimation on each clock frame and applies its play mode when the position hits
 * duration, optionally firing an Idle event on the animation's idle dispatcher. Every frame ends
 * with markDirty, so the owner is flagged even when nothing wrapped.
 */
package com.dalnovel.animation;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.Idle;
import com.dalnovel.input.PooledValue;

final class TimedAnimationListener implements Listener {
    final TimedAnimation owner;

    TimedAnimationListener(TimedAnimation owner) {
        this.owner = owner;
    }

    // Moves the position on; at the end it stops, wraps or reverses depending on the play mode.
    @Override
    public final void onEvent(EventDispatcher source, Object event) {
        PooledValue frame = (PooledValue)event;
        // Overflow is the frame time left over after reaching the end; it is zero or negative when
        // the frame fits.
        float overflow = frame.getValue() - (this.owner.duration - this.owner.position);
        // Clamps the position to duration so that the end check below can compare exactly.
        if(frame.getValue() > this.owner.duration - this.owner.position) {
            this.owner.position = this.owner.duration;
        } else {
            this.owner.position += frame.getValue();
        }

        if(this.owner.position == this.owner.duration) {
            if(this.owner.mode == PlayMode.ONCE) {
                // ONCE asks the clock's frame dispatcher to remove this listener and leaves the
                // position at duration.
                this.owner.getClock().getFrameEvents().remove(this);
            } else if(this.owner.mode == PlayMode.LOOP) {
                // LOOP carries the overflow into the next run. For example, with duration 1,
                // position 0.9 and delta 0.25, the overflow is 0.15 and the new position is 0.15.
                // A frame that ends exactly at duration gives position 0.
                this.owner.position = overflow % this.owner.duration;
            } else if(this.owner.mode == PlayMode.BOUNCE) {
                // An even count of whole durations in the overflow means an odd number of end
                // crossings in total, so the direction flips. With duration 1, an overflow of 0.15
                // swaps the values, and 1.2 does not.
                if((int)(overflow / this.owner.duration) % 2 == 0) {
                    Copyable swap = this.owner.fromValue;
                    this.owner.fromValue = this.owner.toValue;
                    this.owner.toValue = swap;
                }

                this.owner.position = overflow % this.owner.duration;
            }

            // Fires once for each end reached, in every mode including ONCE.
            if(this.owner.dispatchEvents) {
                this.owner.idleEvents.dispatch(Idle.INSTANCE);
            }
        }

        this.owner.markDirty();
    }

    /**
     * Same end handling as onEvent, given an overflow that is already computed.
     */
    private void advanceTime(float overflow) {
        if(this.owner.mode == PlayMode.ONCE) {
            this.owner.getClock().getFrameEvents().remove(this);
        } else if(this.owner.mode == PlayMode.LOOP) {
            this.owner.position = overflow % this.owner.duration;
        } else if(this.owner.mode == PlayMode.BOUNCE) {
            if((int)(overflow / this.owner.duration) % 2 == 0) {
                Copyable swap = this.owner.fromValue;
                this.owner.fromValue = this.owner.toValue;
                this.owner.toValue = swap;
            }

            this.owner.position = overflow % this.owner.duration;
        }

        if(this.owner.dispatchEvents) {
            this.owner.idleEvents.dispatch(Idle.INSTANCE);
        }

    }

    /**
     * Same per-frame steps as onEvent, taking the frame directly.
     */
    private void advanceByFrame(PooledValue frame) {
        float overflow = frame.getValue() - (this.owner.duration - this.owner.position);
        if(frame.getValue() > this.owner.duration - this.owner.position) {
            this.owner.position = this.owner.duration;
        } else {
            this.owner.position += frame.getValue();
        }

        if(this.owner.position == this.owner.duration) {
            if(this.owner.mode == PlayMode.ONCE) {
                this.owner.getClock().getFrameEvents().remove(this);
            } else if(this.owner.mode == PlayMode.LOOP) {
                this.owner.position = overflow % this.owner.duration;
            } else if(this.owner.mode == PlayMode.BOUNCE) {
                if((int)(overflow / this.owner.duration) % 2 == 0) {
                    Copyable swap = this.owner.fromValue;
                    this.owner.fromValue = this.owner.toValue;
                    this.owner.toValue = swap;
                }

                this.owner.position = overflow % this.owner.duration;
            }

            if(this.owner.dispatchEvents) {
                this.owner.idleEvents.dispatch(Idle.INSTANCE);
            }
        }

        this.owner.markDirty();
    }
}
