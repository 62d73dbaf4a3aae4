package com.dalnovel.expression.arithmetic;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.Easing;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.PlayMode;
import com.dalnovel.animation.TimedAnimation;

/**
 * Timed node whose value is a linear blend driven by the animation's stored value.
 */
public final class Lerp extends TimedAnimation {

	/**
	 * Construct a new timed node for lerping between two values.
	 * 
	 * @param renderContext The render context the node will be used with.
	 * @param clock A fixed step clock the node will be used with.
	 * @param durationInSeconds The duration of the animation, in seconds.
	 * @param playMode The play mode for the animation.
	 * @param easing The easing function to control/shape rate of the animation.
	 * @param initialPosition The initial time position for the animation.
	 */
	public Lerp(final RenderContext renderContext, final FixedStepClock clock,
			final float durationInSeconds, final PlayMode playMode,
			final Easing easing, final float initialPosition) {
		// The node's value starts at zero. The values 0 and 4 are fixed here rather than taken
		// from the caller.
		super(renderContext, clock, MutableFloat.zero(), durationInSeconds,
				MutableFloat.of(0), MutableFloat.of(4), playMode, easing,
				initialPosition, false);
	}


	private boolean lerpValue(MutableFloat stored) {
		float t = getProgress();
		float maxValue = ((MutableFloat) getToValue()).getValue();
		float minValue = ((MutableFloat) getFromValue()).getValue();
		stored.setValue(minValue + t * (maxValue - minValue));
		return true;
	}


	@Override
	protected final boolean apply(Copyable store) {
		MutableFloat stored = (MutableFloat) store;
		float t = getProgress();
		float maxValue = ((MutableFloat) getToValue()).getValue();
		float minValue = ((MutableFloat) getFromValue()).getValue();
		// With minValue 0, maxValue 4 and t 0.25 this stores 1. A t outside 0..1 goes past the
		// bounds instead of clamping.
		stored.setValue(minValue + t * (maxValue - minValue));
		return true;
	}

} // end class Lerp
