/*
 * Produces a translation matrix from the x and y that OffsetListener writes on the render
 * context's init events. The xScale, scene and yScale arguments go only to that listener.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.scene.graph.Scene;

public final class Offset extends Node {
	
	float x, y;
	private Listener listener;

	public Offset(RenderContext renderContext, FixedStepClock clock, Scene scene, float xScale, float yScale) {
		super(renderContext, clock, Matrix4.obtain());
		listener = new OffsetListener(this, xScale, scene, yScale);
		renderContext.getInitEvents().add(Events.wrap(listener));
	}

	private final boolean apply(Matrix4 matrix) {
		matrix.setIdentity()
			.translate(x, y, 0f);
		return true;
	}

	@Override
	public final boolean isConstant() {
		return false;
	}

	@Override
	protected final boolean apply(Copyable target) {
		Matrix4 matrix = (Matrix4) target;
		// setIdentity runs first, so the target's earlier contents, including any prior
		// translation, are dropped and the matrix holds only this offset.
		matrix.setIdentity()
			.translate(x, y, 0f);
		return true;
	}
}
