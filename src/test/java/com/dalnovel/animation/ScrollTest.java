/*
 * Robolectric tests of scrolling. follow routes a camera's press events to the context's init
 * events and records each reported x and scroll state as strings. One test parses the shipped
 * scene, scrolls its input camera, and checks how the far and mid layers move. The others check a
 * drag camera's immediate reports and a perspective camera tilted by the scroll.
 */
package com.dalnovel.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalnovel.camera.DragCamera;
import com.dalnovel.camera.InputCamera;
import com.dalnovel.camera.PerspectiveCamera;
import com.dalnovel.camera.SmoothCamera;
import com.dalnovel.camera.Viewport;
import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.core.xml.XmlParser;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.input.BoolFlag;
import com.dalnovel.input.PooledPoint;
import com.dalnovel.scene.graph.Scene;
import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.parser.SceneParser;
import com.dalnovel.wallpaper2.SceneHolder;

/**
 * The home-screen scroll through the input cameras to the scene: the renderer hands each scroll
 * position to the scene's input camera, whose positions go out on the context's init events.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollTest
{
	private final RenderContext context = new RenderContext(RuntimeEnvironment.getApplication(), null);

	/** What the camera reports: its positions' x and its scroll state. */
	private final List<String> reported = new ArrayList<String>();

	private void follow(final InputCamera camera)
	{
		// A dispatcher is itself a Listener, so the context's init events forward every position.
		// It is added first, so it gets each event before the recorder does.
		camera.getPressEvents().add(context.getInitEvents());
		camera.getPressEvents().add(new Listener() {
			public void onEvent(final EventDispatcher sender, final Object event)
			{
				reported.add(String.format("%.3f", ((PooledPoint) event).getX()));
			}
		});
		camera.getPressStateEvents().add(new Listener() {
			public void onEvent(final EventDispatcher sender, final Object event)
			{
				reported.add(((BoolFlag) event).getValue() ? "scrolling" : "idle");
			}
		});
	}

	private void frames(final int count)
	{
		for (int i = 0; i < count; i++) {
			context.getClock().advance(0.05f);
		}
	}

	/** Where the node's transform puts the world origin. */
	private static float originX(final SceneNode node)
	{
		// With an identity parent, the result is the node's own shift of the origin.
		node.updateTransform(Matrix4.obtain().setIdentity());
		return node.getLocalTransform().transform(Vector.zero(), Vector.ofXY(0, 0)).getX();
	}

	@Test
	public void theShippedLayersFollowTheScrollSmoothlyEachAtItsDepth() throws Exception
	{
		final Scene scene = ((SceneHolder) XmlParser.parse(context.getLoader().openStream("/scene.xml"),
				SceneParser.class, context)).getSceneGraph();
		// A screen narrower than the world leaves margins for the layers to move in.
		context.getViewport().resize(1080, 2340);
		follow(scene.getInputHandler());
		final SceneNode far = scene.getNode("far");
		final SceneNode mid = scene.getNode("mid");

		// The first position is taken at once; the middle page is the layers' rest.
		scene.getInputHandler().moveTo(0.5f, 0f);
		frames(2);
		assertEquals(0f, originX(mid), 1e-4f);

		scene.getInputHandler().moveTo(1f, 0f);
		frames(1);
		// One frame after moving to page 1, mid has started moving left but has not arrived; the
		// assertion below checks this smooth follow.
		final float firstStep = originX(mid);
		frames(100);
		final float end = originX(mid);
		assertTrue(end + " < " + firstStep + " < 0", end < firstStep && firstStep < 0);
		// far moves half as far as mid, so layers at different depths shift by different amounts.
		assertEquals(end / 2, originX(far), 1e-3f);
		// Half of the margin, (480 - 800 * 1080 / 2340) / 2, for the half page scrolled.
		assertEquals(-27.7f, end, 0.15f);
		// The first move reports a scroll start, the position at once, and a stop. The second move
		// reports a start and then a partial step of 0.591 rather than 1.
		assertEquals("[scrolling, 0.500, idle, scrolling, 0.591]", reported.subList(0, 5).toString());
		// After 100 frames the camera has come to rest, and its last report is idle.
		assertEquals("idle", reported.get(reported.size() - 1));
	}

	@Test
	public void aDragCameraReportsEachPositionAtOnceWithoutScrollState()
	{
		final DragCamera camera = new DragCamera(context.getClock());
		follow(camera);

		camera.moveTo(0.25f, 0f);
		camera.moveTo(0.75f, 0f);
		// No press-state events arrive, so only the two x values are recorded, in order.
		assertEquals("[0.250, 0.750]", reported.toString());
	}

	/** The clip-space x of a world point on the x axis. */
	private static float screenX(final PerspectiveCamera camera, final float x)
	{
		final Vector clip = camera.getViewProjectionMatrix().transform(Vector.zero(), Vector.ofXYZ(x, 0, 0));
		// Dividing by w gives the normalized device x.
		return clip.getX() / clip.getW();
	}

	@Test
	public void aTiltingCameraTurnsAboutTheMiddlePageWithTheScroll()
	{
		final Viewport viewport = new Viewport(480, 800, 0, 0, 1, 1);
		viewport.resize(480, 800);
		final PerspectiveCamera camera = new PerspectiveCamera(context, 90, 30);
		camera.setViewport(viewport);
		final DragCamera scroll = new DragCamera(context.getClock());
		follow(scroll);

		scroll.moveTo(0.5f, 0f);
		// At the middle page, points at ±100 land at mirrored screen x.
		assertEquals(-screenX(camera, -100), screenX(camera, 100), 1e-5f);
		scroll.moveTo(1f, 0f);
		final float right = screenX(camera, 100);
		final float rightMirror = screenX(camera, -100);
		scroll.moveTo(0f, 0f);
		// Page 0 mirrors page 1: x = 100 at page 0 lands at the negative of where −100 landed at
		// page 1.
		assertEquals(-rightMirror, screenX(camera, 100), 1e-5f);
		// Turned, the two sides no longer mirror each other.
		assertTrue(right + " vs " + rightMirror, right + rightMirror > 0.1f);
	}
}
