/*
 * Behavior that spawns particle nodes, each driven by a PathFollowBehavior over the shared path
 * and starting at a random x in [minX, maxX) and at emitY. For a burst, update emits the whole
 * count at once; otherwise it emits one node while emitted is below count. It then schedules event
 * 0 for itself with a value built from a random number in [minLifetime, maxLifetime). onEvent
 * answers event 0 by calling update, so emitting repeats. emitted rises in applyStart and falls in
 * reset, not in spawn.
 */
package com.dalnovel.particle;

import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.data.StackHolder;
import com.dalnovel.node.Behavior;
import com.dalnovel.node.NodeTracker;
import com.dalnovel.node.SceneNode;
import com.dalnovel.timing.EventTarget;
import com.dalnovel.timing.FloatMath2;

import java.util.Random;

public final class ParticleEmitter2
	extends Behavior
	implements EventTarget
{
	private float minX;
	private float maxX;
	private float emitY;
	private float minLifetime;
	private float maxLifetime;
	private int emitted = 0;
	private StackHolder path;
	private int count = 0;
	private static final Random random = new Random();
	private boolean burst;
	private boolean burstDone = false;
	private static final int ZERO = 0;

	public ParticleEmitter2(StackHolder path)
	{
		this.path = path;
	}

	private void spawn(NodeTracker nodeTracker, boolean max)
	{
		SceneNode node = nodeTracker.addNode();
		float xValue = (float)(minX + Math.random() * (maxX - minX));
		
		// nextInt gives [0, size - 1), so a path of 5 vectors yields a start index of 0 to 3;
		// single spawns start at 0.
		int pathKey = max ? random.nextInt(path.getStack().size() - 1) : 0;

		node.attachController(new PathFollowBehavior(path, xValue, emitY, pathKey));
	}

	/**
	 * Copies share the same path but start with no emitted particles and an unfinished burst.
	 */
	private ParticleEmitter2 copyEmitter()
	{
		ParticleEmitter2 start = (ParticleEmitter2)super.copy();
		start.path = path;
		start.emitted = ZERO;
		start.burstDone = false;
		return start;
	}
	
	public final void setMinLifetime(float minLifetime)
	{
		this.minLifetime = minLifetime;
	}
	
	private float nextDelay()
	{
		// For example, minLifetime 1, maxLifetime 3 and nextFloat 0.5 give 2.
		return minLifetime + (random.nextFloat() * (maxLifetime - minLifetime));
	}
	
	public final void setCount(int count)
	{
		this.count = count;
	}
	
	@Override
	public final void update(RenderContext context, NodeTracker nodeTracker)
	{
		// On the first update of a burst emitter, emit the whole count at once
		if(emitted == 0 && burst && ! burstDone)
		{
			while(emitted < count)
				spawn(nodeTracker, true);
			
			// Since reset can bring emitted back to 0, this flag keeps later updates from bursting
			// again.
			burstDone = true;
		}
		else
		{			
			if(emitted < count)
				spawn(nodeTracker, false);	
		}
				
		nodeTracker.getPendingEvents().schedule(this, ZERO, FloatMath2.negateClamped(nextDelay()));
	}

	@Override
	public final void onEvent(RenderContext context, NodeTracker nodeTracker, int event, float elapsed)
	{
		// Other event keys are ignored.
		if(event == ZERO)
			update(context, nodeTracker);
	}

	@Override
	public final void applyStart(RenderContext context, NodeTracker nodeTracker, SceneNode node)
	{
		this.emitted ++;

		super.applyStart(context, nodeTracker, node);
	}

	public final void setBurst(boolean burst)
	{
		this.burst = burst;
	}
	
	@Override
	public final Behavior copy()
	{
		return copyEmitter();
	}

	public final void setMaxLifetime(float maxLifetime)
	{
		this.maxLifetime = maxLifetime;
	}

	@Override
	public final void reset()
	{
		this.emitted --;
	}

	public final void setMinX(float minX)
	{
		this.minX = minX;
	}

	@Override
	public final Object clone()
	{
		return copyEmitter();
	}

	public final void setMaxX(float maxX)
	{
		this.maxX = maxX;
	}

	public final void setEmitY(float emitY)
	{
		this.emitY = emitY;
	}
}
