/*
 * Robolectric tests that simulated nodes settle. run steps the clock in 0.05 s frames for a given
 * span and tracks the lowest value read.
 */
package com.dalnovel.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalnovel.b.a.behavior.AngleDriver;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.graphics.RenderContext;

/** The simulated behaviours, stepped by the clock's fixed steps, come to rest. */
@RunWith(RobolectricTestRunner.class)
public class SimulationTest
{
	private final RenderContext context = new RenderContext(RuntimeEnvironment.getApplication(), null);
	private final NodeFactory factory = context.getNodeFactory();

	/** Runs frames for the given time and returns the lowest value read meanwhile. */
	private float run(final Node node, final float seconds)
	{
		float lowest = Float.MAX_VALUE;
		for (float t = 0; t < seconds; t += 0.05f) {
			context.getClock().advance(0.05f);
			lowest = Math.min(lowest, value(node));
		}
		return lowest;
	}

	private static float value(final Node node)
	{
		return ((MutableFloat) node.getValue()).getValue();
	}

	@Test
	public void settleMovesToWhereTheSourceIsBalanced()
	{
		final Node settle = factory.settle(factory.constant(MutableFloat.of(1)), 4f, 3f);
		assertEquals(0f, value(settle), 0f);

		run(settle, 20f);
		final float rest = value(settle);
		// At rest the source's pull, -cos r, balances the restoring -4 r.
		assertEquals(0f, (float) Math.cos(rest) + 4f * rest, 0.005f);
		run(settle, 1f);
		// One more second, checked with zero tolerance, shows no drift at rest.
		assertEquals(rest, value(settle), 0f);
	}

	@Test
	public void aDampedPendulumSwingsThroughAndComesToRest()
	{
		// With a negative tension the pendulum hangs at angle 0; it starts at about 30 degrees.
		final Node pendulum = new AngleDriver(context, context.getClock(), factory.getZero(), -20f, 1f, 1f);
		assertEquals(30f, value(pendulum), 0.05f);

		// Within 2 s it swings from about 30, past 0, to below −5.
		assertTrue(run(pendulum, 2f) < -5f);
		run(pendulum, 20f);
		// After 20 more seconds the damping has left it at 0.
		assertEquals(0f, value(pendulum), 0.05f);
	}
}
