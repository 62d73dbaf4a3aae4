/*
 * Tints through ColorTintAction using a color and a color source node. It also registers
 * FollowerListener on the render context's context-loss events, and that listener sets the red and
 * green rates from each event.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.tween.ColorTintAction;
import com.dalnovel.geometry.Vector;

public final class Follower extends ColorTintAction {
	
	private Listener listener = new FollowerListener(this);

	public Follower(RenderContext renderContext, FixedStepClock clock, Vector color, Node colorSource) {
		super(renderContext, clock, color, colorSource);
		// The listener is wrapped and added here, so the rates can change only after construction.
		renderContext.getContextLossEvents().add(Events.wrap(listener));
	}

}
