/*
 * Robolectric tests of timed tweens. All nodes share the context's clock, so frame(0, node) reads
 * another node at the instant the previous call advanced to. Lerps last 1 s and run from 0 to 4; a
 * path node moves along its points.
 */
package com.dalnovel.animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalnovel.collections.ObjectSet;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.geometry.Vector;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.tween.PathFollowAction;

/** Timed tweens built by the factory, advanced frame by frame on the context's clock. */
@RunWith(RobolectricTestRunner.class)
public class TimedTweenTest
{
	private final RenderContext context = new RenderContext(RuntimeEnvironment.getApplication(), null);
	private final NodeFactory factory = context.getNodeFactory();

	/** The lerp runs from 0 to 4 over its duration. */
	private Node lerp(final PlayMode mode, final Easing easing, final float start)
	{
		return factory.lerp(1f, mode, easing, start);
	}

	private float frame(final float delta, final Node node)
	{
		context.getClock().advance(delta);
		return ((MutableFloat) node.getValue()).getValue();
	}

	@Test
	public void playModesOnceLoopAndBounce()
	{
		final Node once = lerp(PlayMode.ONCE, Easing.LINEAR, 0f);
		final Node loop = lerp(PlayMode.LOOP, Easing.LINEAR, 0f);
		final Node bounce = lerp(PlayMode.BOUNCE, Easing.LINEAR, 0f);

		// At 0.25 s all three modes give a quarter of the run, which is 1.
		assertEquals(1f, frame(0.25f, once), 1e-5f);
		assertEquals(1f, frame(0f, loop), 1e-5f);
		assertEquals(1f, frame(0f, bounce), 1e-5f);

		// 1.25 s in: past the end by a quarter of the duration.
		assertEquals(4f, frame(1f, once), 1e-5f);
		// LOOP wraps 1.25 to 0.25, giving 1; BOUNCE reflects it to 2 − 1.25 = 0.75, giving 3; ONCE
		// holds 4.
		assertEquals(1f, frame(0f, loop), 1e-5f);
		assertEquals(3f, frame(0f, bounce), 1e-5f);

		// At 1.75 s, ONCE still holds 4, LOOP is at 0.75 (giving 3), and BOUNCE is back at 0.25
		// (giving 1).
		assertEquals(4f, frame(0.5f, once), 1e-5f);
		assertEquals(3f, frame(0f, loop), 1e-5f);
		assertEquals(1f, frame(0f, bounce), 1e-5f);
	}

	@Test
	public void cosineEasingIsSlowAtTheEndsAndLinearIsNot()
	{
		final Node linear = lerp(PlayMode.ONCE, Easing.LINEAR, 0f);
		final Node cosine = lerp(PlayMode.ONCE, Easing.COSINE, 0f);

		assertEquals(0.4f, frame(0.1f, linear), 1e-5f);
		// At 0.1 s, cosine gives 4(1 − cos 0.1π)/2 ≈ 0.098, against 0.4 for linear.
		assertEquals(4f * (1f - (float) Math.cos(Math.PI * 0.1)) / 2f, frame(0f, cosine), 1e-5f);
		// At 0.5 s cosine reaches the midpoint 2, where it matches linear.
		assertEquals(2f, frame(0.4f, cosine), 1e-5f);
	}

	@Test
	public void theStartFractionIsClampedToTheRun()
	{
		// The start fraction is clamped to [0, 1]. −3 starts at 0, giving 1 at 0.25 s; 7 starts at
		// the end, where ONCE holds 4; and 0.5 plus 0.25 gives 0.75, which is 3.
		assertEquals(1f, frame(0.25f, lerp(PlayMode.ONCE, Easing.LINEAR, -3f)), 1e-5f);
		assertEquals(4f, frame(0.25f, lerp(PlayMode.ONCE, Easing.LINEAR, 7f)), 1e-5f);
		assertEquals(3f, frame(0.25f, lerp(PlayMode.ONCE, Easing.LINEAR, 0.5f)), 1e-5f);
	}

	@Test
	public void aPathCarriesTheFrameOverIntoItsNextSegmentAndAnEmptyOneStaysPut()
	{
		final ObjectSet points = ObjectSet.obtain();
		points.add(Vector.ofXYZ(0, 0, 0));
		points.add(Vector.ofXYZ(1, 0, 0));
		points.add(Vector.ofXYZ(1, 2, 0));
		final Node path = new PathFollowAction(context, context.getClock(), Vector.zero(), 1f, points, PlayMode.ONCE);
		final Node empty = new PathFollowAction(context, context.getClock(), Vector.zero(), 1f, ObjectSet.obtain(), PlayMode.LOOP);

		context.getClock().advance(0.9f);
		assertEquals(0.9f, ((Vector) path.getValue()).getX(), 1e-5f);
		// 0.1 s finishes the first segment; the other 0.2 s go into the second, 2 s long.
		context.getClock().advance(0.3f);
		assertEquals(0.2f, ((Vector) path.getValue()).getY(), 1e-5f);
		// The empty path stays at the zero vector it was given.
		assertEquals(0f, ((Vector) empty.getValue()).length(), 0f);
	}
}
