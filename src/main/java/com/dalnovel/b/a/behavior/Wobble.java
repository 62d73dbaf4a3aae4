/*
 * Outputs a vector whose x is offsetX centred on 0.5 and multiplied by width, and whose y is
 * offsetY unscaled. WobbleListener, registered on the context's init events, writes both fields.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Vector;

public final class Wobble extends Node {
	
	/**
	 * offsetX starts at 0.5, so the x output is 0 until the listener fires.
	 */
	float offsetX = .5f, offsetY = 0f;
	private float width;
	private Listener listener;

	public Wobble(RenderContext renderContext, FixedStepClock clock, float width) {
		super(renderContext, clock, Vector.zero());
		this.width = width;
		this.listener = new WobbleListener(this);
		getContext().getInitEvents().add(Events.wrap(listener));
	}

	private final boolean apply(Vector vector) {
		vector.setXYZ((offsetX - .5f) * width, offsetY, 0f);
		return true;
	}

	@Override
	public final boolean isConstant() {
		return false;
	}

	@Override
	protected final boolean apply(Copyable target) {
		Vector vector = (Vector) target;
		// Example: offsetX 1 with width 200 gives x = 100, and offsetX 0 gives x = -100.
		vector.setXYZ((offsetX - .5f) * width, offsetY, 0f);
		return true;
	}
}
