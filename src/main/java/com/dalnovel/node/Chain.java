package com.dalnovel.node;

import com.dalnovel.collections.ObjectStack;
import com.dalnovel.timing.FloatMath2;

/**
 * Sequential effect pipeline.
 */
public final class Chain implements Cloneable {
    private boolean looping;
    private boolean finished = false;
    private int index = 0;
    private ObjectStack effects;

    /**
     * Creates chain from effect stack and loop flag.
     */
    public Chain(ObjectStack effects, boolean looping) {
        this.effects = effects;
        this.looping = looping;
    }

    /**
     * Resets chain and all contained effects.
     */
    private void reset() {
        // Rewinds to the first effect and resets every effect.
        for (Object effect : effects) {
            ((Effect) effect).reset();
        }
        index = 0;
        finished = false;
    }

    /**
     * Executes effects from the current one on until one returns a wait time.
     */
    public final float run(SceneNode node, float dt) {
        float returnValue;

        if (this.effects != null) {
            // Effects returning positiveInfinity are done, and the next one runs in the same call
            // with no time spent. Any other value pauses the chain on that effect.
            while (index < this.effects.size()) {
                final Effect effect = (Effect) this.effects.get(index);
                returnValue = effect.apply(node, dt);
                if (returnValue != FloatMath2.positiveInfinity()) return returnValue;
                index++;
                dt = 0;
            }

            // Later calls run nothing and return positiveInfinity, since index stays at size.
            finished = true;
            returnValue = FloatMath2.positiveInfinity();
        } else {
            // A chain with no effects never becomes finished.
            returnValue = FloatMath2.positiveInfinity();
        }

        return returnValue;
    }

    /**
     * Returns clone with copied effects and reset counters.
     */
    public final Chain copy() {
        try {
            // The looping flag is carried over; the effects are replaced below.
            final Chain clone = (Chain) super.clone();

            clone.effects = ObjectStack.obtain();

            // Effect.copy gives the clone its own effect instances.
            for (Object effect : this.effects) {
                clone.effects.add(((Effect) effect).copy());
            }

            clone.index = 0;
            clone.finished = false;

            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when looping and not finished.
     */
    public final boolean isActive() {
        // A non-looping chain never reports active, even while its effects are still running.
        return !finished && looping;
    }

    /**
     * clone helper overriding Object#clone.
     */
    @Override
    public final Object clone() {
        return copy();
    }
}
