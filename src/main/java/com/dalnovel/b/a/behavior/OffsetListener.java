/*
 * Turns an incoming point into the offset of an Offset node and marks that node dirty after both
 * axes are written.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PooledPoint;
import com.dalnovel.scene.graph.Scene;

/**
 * Centres each point by subtracting 0.5 per axis, maps it through the scene's axis mappings, and
 * scales it into the owner's offset.
 */
final class OffsetListener implements Listener {

	final float scaleX;
	final Scene scene;
	final float scaleY;
	final Offset owner;

	/**
	 * scaleY comes after scene in the argument list, matching Offset's own xScale, scene, yScale
	 * order.
	 */
	OffsetListener(Offset owner, float scaleX, Scene scene, float scaleY) {
		this.owner = owner;
		this.scaleX = scaleX;
		this.scene = scene;
		this.scaleY = scaleY;
	}
	
	private void apply(PooledPoint point) {
		owner.x = scaleX * scene.getRenderConfig().getOffsetX().apply(point.getX() - .5f);
		owner.y = scaleY * scene.getRenderConfig().getOffsetY().apply(point.getY() - .5f);
		this.owner.markDirty();
	}
	

	@Override
	public final void onEvent(EventDispatcher dispatcher, Object e) {
		// Example: an x of 0.75 becomes getOffsetX().apply(0.25) times scaleX, and a point at 0.5
		// passes 0 to the mapping.
		owner.x = scaleX * scene.getRenderConfig().getOffsetX().apply(((PooledPoint)e).getX() - .5f);
		owner.y = scaleY * scene.getRenderConfig().getOffsetY().apply(((PooledPoint)e).getY() - .5f);
		this.owner.markDirty();
	}
}
