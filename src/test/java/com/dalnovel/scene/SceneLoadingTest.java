/*
 * Checks scene XML loading through XmlParser with SceneParser. load wraps a fragment in a scene
 * element that declares the meta namespace, parses its UTF-8 bytes against one RenderContext and
 * returns the SceneHolder's graph. HEAD and MATERIAL supply the sections a scene needs, and
 * assertFails expects a ParseException whose message starts with a given location and reason.
 * moved applies a node's local transform to a point on the x axis. One test loads the shipped
 * scene through an AbstractWallpaperRenderer subclass; the rest cover errors, float expressions
 * with scoped m:set variables, non-ASCII ids, transforms and repeated particle systems.
 */
package com.dalnovel.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.SharedPreferences;

import com.dalnovel.camera.SmoothCamera;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.xml.ParseException;
import com.dalnovel.core.xml.XmlParser;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.RenderSettings;
import com.dalnovel.scene.graph.Scene;
import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.graph.node.AlphaNode;
import com.dalnovel.scene.parser.SceneParser;
import com.dalnovel.wallpaper2.AbstractWallpaperRenderer;
import com.dalnovel.wallpaper2.SceneHolder;

@RunWith(RobolectricTestRunner.class)
public class SceneLoadingTest
{
	/** The parts every scene needs before its programs. */
	private static final String HEAD = "<viewport width='480' height='800'/>"
			+ "<paralax><limit left='0' right='0' bottom='0' top='0'/><snap/><neutral/></paralax>";

	/** One program without inputs and a material on it. */
	private static final String MATERIAL = "<programs><program id='p'>"
			+ "<vertexshader asset='/shaders/textured.vert'/><fragmentshader asset='/shaders/plain.frag'/>"
			+ "</program></programs><materials><material id='m' program='p'/></materials>";

	private final RenderContext context = new RenderContext(RuntimeEnvironment.getApplication(), null);

	private Scene load(final String inner)
	{
		// The m prefix is bound here, so fragments can use m:set without declaring it.
		final String xml = "<scene xmlns:m='http://dalnovel.com/xmlparser/meta'>" + inner + "</scene>";
		final SceneHolder holder = (SceneHolder) XmlParser.parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), SceneParser.class, context);
		return holder.getSceneGraph();
	}

	private void assertFails(final String inner, final String messageStart)
	{
		try {
			load(inner);
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(messageStart));
			// Returning here skips the fail below; any other exception type escapes the test.
			return;
		}
		fail("no ParseException for " + inner);
	}

	/** Where the node's transform puts the point (x, 0). */
	private static Vector moved(final SceneNode node, final float x)
	{
		// The transform is refreshed from identity first, so the local transform reflects only the
		// parsed one.
		node.updateTransform(Matrix4.obtain().setIdentity());
		return node.getLocalTransform().transform(Vector.ofXY(x, 0));
	}

	/** Loads the shipped scene the way the wallpaper does. */
	private static final class Renderer extends AbstractWallpaperRenderer
	{
		Renderer()
		{
			super(RuntimeEnvironment.getApplication(), "");
		}

		@Override
		protected void loadResources()
		{
			// Default RenderSettings; the scene and render context built here are read back
			// through graph and renderContext.
			initialize(new RenderSettings());
		}

		Scene graph()
		{
			return scene;
		}

		RenderContext renderContext()
		{
			return renderContext;
		}

		@Override
		protected void onPreferencesChanged(final SharedPreferences sharedPreferences) {}

		@Override
		protected void onPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {}
	}

	@Test
	public void theShippedSceneLoadsIntoItsGraphAndPipeline()
	{
		final Renderer renderer = new Renderer();
		// Called directly, so loading runs on the test thread with no render thread or surface.
		renderer.loadResources();
		final Scene scene = renderer.graph();

		final SceneNode far = scene.getNode("far");
		assertTrue(far instanceof AlphaNode);
		assertTrue(scene.getRoot().getChildren().contains(far));
		assertTrue(scene.getNode("lamp-post").getChildren().contains(scene.getNode("lamp")));
		assertNotNull(scene.getVisual("leaf-visual"));
		assertNotNull(scene.getParticleSystem("birds-fx"));
		assertNotNull(scene.getBindpoint(MutableFloat.class, "phase"));
		assertTrue(scene.getInputHandler() instanceof SmoothCamera);
		assertNotNull(scene.getUpdateCommand());
		assertEquals(480f, renderer.renderContext().getViewport().getWorldWidth(), 0f);
	}

	@Test
	public void aMalformedSceneFailsNamingWhere()
	{
		// Each case appends one bad element to a well-formed prefix, so the error comes from that
		// element alone.
		final String nodes = HEAD + MATERIAL + "<nodes><layer id='l' depth='1'/>";
		assertFails(nodes + "<bogus/></nodes>", "at '/scene/nodes' expected </nodes> but got <bogus>");
		assertFails(nodes + "<node id='n'/></nodes>", "at '/scene/nodes/node' expected attribute @parent");
		assertFails(nodes + "<node parent='nowhere'/></nodes>", "at '/scene/nodes/node' reference to undefined node 'nowhere'");
		assertFails(nodes + "<sprite parent='l' material='none'/></nodes>", "at '/scene/nodes/sprite' reference to undefined material 'none'");
		// With no m:set for w, the width expression cannot be evaluated.
		assertFails("<viewport width='w' height='1'/>", "at '/scene/viewport' expected float expression @width");
	}

	@Test
	public void floatAttributesAreExpressionsOverScopedMetaVariables()
	{
		final Scene scene = load("<m:set name='w' value='400'/><m:set name='half' value='w / 2'/>"
				+ "<viewport width='half + 0.5 * 2' height='-(w - 1000)'/>"
				+ "<paralax><limit left='0' right='0' bottom='0' top='0'/><snap/><neutral/></paralax>"
				+ "<programs/><materials/><nodes>"
				+ "<layer id='inner' depth='1'><m:set name='w' value='1'/><transform><translate x='w'/></transform></layer>"
				+ "<layer id='outer' depth='2'><transform><translate x='w'/></transform></layer>"
				+ "</nodes>");

		// half = 400 / 2 = 200, and 200 + 0.5 * 2 = 201.
		assertEquals(201f, context.getViewport().getWorldWidth(), 0f);
		// -(400 - 1000) = 600.
		assertEquals(600f, context.getViewport().getWorldHeight(), 0f);
		// Inside the inner layer, m:set rebinds w to 1, so its translate x is 1.
		assertEquals(1f, moved(scene.getNode("inner"), 0).getX(), 0f);
		// The outer layer is outside that scope and sees the top-level w of 400.
		assertEquals(400f, moved(scene.getNode("outer"), 0).getX(), 0f);
	}

	@Test
	public void aUtf8SceneKeepsItsNonAsciiNames()
	{
		// load encodes the text as UTF-8, so the accented id must survive parsing unchanged.
		final Scene scene = load(HEAD + "<programs/><materials/><nodes><layer id='été' depth='1'/></nodes>");

		assertTrue(scene.getNode("été") instanceof AlphaNode);
	}

	@Test
	public void rotateByRotatesAndTranslateByTranslates()
	{
		final Scene scene = load(HEAD + "<programs/><materials/><nodes><layer id='l' depth='1'/>"
				+ "<node id='r' parent='l'><transform><rotate-by><float value='90'/></rotate-by></transform></node>"
				+ "<node id='t' parent='l'><transform><translate-by><vector x='3' y='4'/></translate-by></transform></node>"
				+ "</nodes>");

		final Vector rotated = moved(scene.getNode("r"), 1);
		// A 90-degree rotate-by turns (1, 0) into (0, 1).
		assertEquals(0f, rotated.getX(), 1e-5f);
		assertEquals(1f, rotated.getY(), 1e-5f);
		final Vector translated = moved(scene.getNode("t"), 1);
		// translate-by (3, 4) moves (1, 0) to (4, 4).
		assertEquals(4f, translated.getX(), 1e-5f);
		assertEquals(4f, translated.getY(), 1e-5f);
	}

	@Test
	public void unnamedParticleSystemsAndSharedVisualsLoad()
	{
		// Neither particle system has an id, and both share visual v and effect e; each must still
		// become its own child of l.
		final Scene scene = load(HEAD + MATERIAL + "<visuals><sprite id='v' material='m'/></visuals>"
				+ "<effects><effect id='e'><any-emitter class='com.dalnovel.particle.ParticleSystem'/></effect></effects>"
				+ "<nodes><layer id='l' depth='1'/>"
				+ "<particle-system parent='l' visual='v' effect-ref='e'/>"
				+ "<particle-system parent='l' visual='v' effect-ref='e'/>"
				+ "</nodes>");

		assertEquals(2, scene.getNode("l").getChildren().size());
	}
}
