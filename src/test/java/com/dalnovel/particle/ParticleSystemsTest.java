/*
 * Drives particle behaviours inside node Scenes that share a RenderContext with a 100x100
 * viewport. Time moves only through frames, which dispatches one step event and one frame event of
 * FixedStepClock.STEP_SIZE per advance. Each Scene pairs a behaviour with one recording Visual
 * that copies the matrix given to applyState into lastDrawn. Each test follows a particle through
 * its NodeTracker root, covering emission, movement, scaling by a start chain, drawing through the
 * camera, and removal by its chain, by leaving the world or by a tap. Further cases are effect
 * chaining with no lost time, copying a swarm, and a path follower.
 */
package com.dalnovel.particle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.camera.Viewport;
import com.dalnovel.collections.ObjectStack;
import com.dalnovel.core.OffsetArray;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.Visual;
import com.dalnovel.graphics.data.StackHolder;
import com.dalnovel.graphics.particle.effect.LerpAction;
import com.dalnovel.graphics.particle.effect.OnceAction;
import com.dalnovel.graphics.particle.effect.RandomValueAction;
import com.dalnovel.graphics.particle.effect.RotateAction;
import com.dalnovel.input.PooledTouchEvent;
import com.dalnovel.input.PooledValue;
import com.dalnovel.input.TouchType;
import com.dalnovel.node.Behavior;
import com.dalnovel.node.Chain;
import com.dalnovel.node.FixedPosition;
import com.dalnovel.node.NodeTracker;
import com.dalnovel.node.Scene;
import com.dalnovel.node.SceneNode;
import com.dalnovel.render.RenderPass;
import com.dalnovel.timing.FloatMath2;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemsTest
{
	private final RenderContext context = new RenderContext(RuntimeEnvironment.getApplication(), null);

	private final Matrix4 lastDrawn = Matrix4.obtain();

	private final Visual visual = new Visual() {
		public OffsetArray getRenderables() { return null; }
		public RenderPass getPipeline() { return null; }
		public void applyState(Matrix4 mvpMatrix) { lastDrawn.copyFrom(mvpMatrix); }
		public void applyStates(Matrix4 view, Matrix4 projection) { }
		public void draw() { }
	};

	public ParticleSystemsTest()
	{
		final Viewport viewport = new Viewport(100, 100, 0, 0, 1, 1);
		context.setViewport(viewport);
		viewport.resize(100, 100);
	}

	/** One clock advance of a fixed step: step events, then frame events, as FixedStepClock sends them. */
	private void frames(final int count)
	{
		for (int i = 0; i < count; i++) {
			// Each dispatch gets its own pooled value, and within one advance the step comes
			// before the frame.
			context.getClock().getStepEvents().dispatch(PooledValue.obtain(FixedStepClock.STEP_SIZE));
			context.getClock().getFrameEvents().dispatch(PooledValue.obtain(FixedStepClock.STEP_SIZE));
		}
	}

	private Scene system(final Behavior behavior)
	{
		return new Scene(context, behavior, visual);
	}

	private static ParticleEmitter emitter(final float speed)
	{
		final ParticleEmitter emitter = new ParticleEmitter();
		emitter.setShape(new FixedPosition());
		// Every range is pinned to one value, so position, speed and spawn timing are fixed for
		// the assertions.
		emitter.setMinSpeed(speed);
		emitter.setMaxSpeed(speed);
		emitter.setMinY(100);
		emitter.setMaxY(100);
		emitter.setParticlesPerSpawn(1);
		emitter.setMinInterval(100);
		emitter.setMaxInterval(100);
		return emitter;
	}

	private static Chain chain(final Object... effects)
	{
		final ObjectStack stack = ObjectStack.obtain();
		for (final Object effect : effects) {
			stack.add(effect);
		}
		return new Chain(stack, false);
	}

	@Test
	public void emittedParticleMovesByStepsShrinksIsDrawnThroughTheCameraAndIsKilledByItsChain()
	{
		final ParticleEmitter emitter = emitter(10);
		// The start chain shrinks the scale, which is checked to lie strictly between 0 and 1, and
		// ends in a OnceAction; ten more frames later the particle is gone.
		emitter.setStartChain(chain(new LerpAction(1, 0, 0.3f, 0.3f), new OnceAction()));
		final Scene system = system(emitter);
		final NodeTracker tracker = system.getTracker();

		frames(5);
		final SceneNode particle = tracker.getRoot();
		assertNotNull(particle);
		// spawned on the first frame, then four steps of 0.03 at speed 10
		assertEquals(1.2f, particle.getOffset().getX(), 1e-4f);
		assertTrue(particle.getScale() > 0f && particle.getScale() < 1f);

		// The expected matrix is the camera's view-projection, then the particle's offset, then
		// its scale in x and y only; the draw stage must hand this to applyState.
		final Matrix4 expected = Matrix4.obtain().copyFrom(context.getCamera().getViewProjectionMatrix());
		expected.translate(particle.getOffset()).scale(particle.getScale(), particle.getScale(), 1f);
		// Rendering the draw stage makes the visual copy its matrix into lastDrawn.
		system.getDrawStage().render();
		assertArrayEquals(expected.getValues(), lastDrawn.getValues(), 1e-4f);

		frames(10);
		assertNull(tracker.getRoot());
	}

	@Test
	public void particlesLeavingTheWorldOnAnySideOrTappedAreRemoved()
	{
		// With its angle left unset, this emitter covers the fourth side; at speed 1000, every
		// moving particle is out of the world by the fourth frame.
		final NodeTracker fast = system(emitter(1000)).getTracker();
		// the direction angle in degrees: up, left and down
		final NodeTracker[] others = new NodeTracker[3];
		for (int i = 0; i < others.length; i++) {
			final ParticleEmitter emitter = emitter(1000);
			emitter.setMinAngle(90 * (i + 1));
			emitter.setMaxAngle(90 * (i + 1));
			others[i] = system(emitter).getTracker();
		}
		// Speed 0 keeps this particle in the world, so only the tap below, with kill radius 5 set,
		// can remove it.
		final ParticleEmitter still = emitter(0);
		still.setKillRadius(5);
		still.setLoopChain(chain(new OnceAction()));
		final NodeTracker tapped = system(still).getTracker();

		// Two frames let every system spawn its particle; two more let the moving ones cross out
		// of the world.
		frames(2);
		assertNotNull(fast.getRoot());
		for (final NodeTracker other : others) {
			assertNotNull(other.getRoot());
		}
		assertNotNull(tapped.getRoot());
		frames(2);
		assertNull(fast.getRoot());
		for (final NodeTracker other : others) {
			assertNull(other.getRoot());
		}

		final PooledTouchEvent tap = PooledTouchEvent.obtain();
		tap.setType(TouchType.TAP);
		tap.setPosition(Vector.ofXYZW(1, 1, 0, 1));
		context.getDisposeEvents().post(tap);
		assertNull(tapped.getRoot());
	}

	@Test
	public void effectStartingAsTheOneBeforeItEndsStartsWithNoTimeSpent()
	{
		final NodeTracker tracker = system(emitter(0)).getTracker();
		frames(1);
		final SceneNode particle = tracker.getRoot();
		final Chain delayThenShake = chain(new RandomValueAction(0.4f, 0.4f), new RotateAction(4, 0.3f));

		// Run with 0, the chain returns -0.4, the equal bounds of RandomValueAction negated.
		assertEquals(-0.4f, delayThenShake.run(particle, 0), 1e-6f);
		// called back after the delay, with the whole delay as its step
		assertEquals(FloatMath2.negativeInfinity(), delayThenShake.run(particle, 0.4f), 0);
		// After the call with 0.4 returned negative infinity, a further 0.3, RotateAction's second
		// argument, returns positive infinity.
		assertEquals(FloatMath2.positiveInfinity(), delayThenShake.run(particle, 0.3f), 0);
	}

	@Test
	public void copyOfARunningSwarmKeepsItsOwnParticlesAndTouchPoint()
	{
		final ParticleSystem swarm = new ParticleSystem();
		swarm.setAttractRadius(10);
		swarm.setFalloffExponent(1);
		final NodeTracker tracker = system(swarm).getTracker();
		frames(1);
		final SceneNode newest = tracker.getRoot();
		// The copy gets its own Scene, moved 50 along x; it must not take the original's particles
		// or its touch point.
		final Scene copied = system(swarm.copy());
		copied.updateTransform(Matrix4.obtain().setIdentity().translate(50, 0, 0));
		frames(1);

		assertSame(newest, tracker.getRoot());
		// The original's newest particle sits at index 9 of its particle array and is still its
		// tracker's root after the copy has run a frame.
		assertSame(newest, swarm.getParticles()[9]);
		final PooledTouchEvent touch = PooledTouchEvent.obtain();
		touch.setType(TouchType.DOWN);
		touch.setPosition(Vector.ofXYZW(1, 1, 0, 1));
		context.getDisposeEvents().post(touch);
		assertEquals(1f, swarm.getTouchPoint().getX(), 1e-4f);
	}

	@Test
	public void pathFollowerTravelsItsPathAndIsReleasedAtTheEnd()
	{
		final StackHolder path = new StackHolder();
		path.getStack().add(Vector.ofXYZ(0, 0, 0));
		path.getStack().add(Vector.ofXYZ(10, 0, 0));
		path.getStack().add(Vector.ofXYZ(20, 0, 0));
		final ParticleEmitter2 emitter = new ParticleEmitter2(path);
		emitter.setMinX(100);
		emitter.setMaxX(100);
		emitter.setCount(1);
		emitter.setMinLifetime(100);
		emitter.setMaxLifetime(100);
		final NodeTracker tracker = system(emitter).getTracker();

		frames(4);
		assertNotNull(tracker.getRoot());
		// Four frames take the follower to x 9 along a path of points 10 apart; by frame ten it
		// has reached the end and been released.
		assertEquals(9f, tracker.getRoot().getOffset().getX(), 1e-4f);
		frames(6);
		assertNull(tracker.getRoot());
	}
}
