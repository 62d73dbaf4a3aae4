/*
 * Checks that GL objects are rebuilt for each new GL context. A ShaderProgram and a
 * FramebufferTarget made once must hold positive names after the first context and different names
 * after the next, and the framebuffer must bind in both. newContext repeats the renderer's
 * sequence: a new version on the update events, then a restore event that is processed.
 */
package com.dalnovel.graphics;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.opengl.GLES20;

import com.dalnovel.camera.Viewport;
import com.dalnovel.input.Empty;
import com.dalnovel.graphics.render.FramebufferTarget;
import com.dalnovel.input.PointerIds;

@RunWith(RobolectricTestRunner.class)
public class GlObjectReloadTest
{
	private final RenderContext context = new RenderContext(RuntimeEnvironment.getApplication(), null);

	/** What the renderer does for a new GL context: a new version, then the restore flush of the next frame. */
	private void newContext()
	{
		// The version change is posted first, so it is in place before the restore event is queued
		// and processed in the same call.
		context.getUpdateEvents().post(PointerIds.next());
		context.getContextRestoreEvents().enqueue(Empty.INSTANCE);
		context.getContextRestoreEvents().process();
	}

	@Test
	public void programsAndFramebuffersTakeNewNamesInEachNewContext()
	{
		final Viewport viewport = new Viewport(100, 100, 0, 0, 1, 1);
		context.setViewport(viewport);
		viewport.resize(300, 200);
		final Map attributes = new HashMap();
		attributes.put("position", 0);
		final ShaderProgram program = new ShaderProgram(context, "textured",
				new ShaderSource(context, context.getLoader(), "/shaders/textured.vert", GLES20.GL_VERTEX_SHADER),
				new ShaderSource(context, context.getLoader(), "/shaders/textured.frag", GLES20.GL_FRAGMENT_SHADER),
				attributes, new HashSet(), Collections.emptyMap());
		final FramebufferTarget target = new FramebufferTarget(context);

		newContext();
		// Names are read only after newContext, when the first context has loaded the objects.
		final int firstProgram = program.programId;
		final int firstTextureName = target.getTexture().getTexture();
		assertTrue(firstProgram > 0);
		assertTrue(firstTextureName > 0);
		// Binding after each reload checks that the new framebuffer can be used, not only that it
		// has a name.
		target.bind();

		newContext();
		assertNotEquals(firstProgram, program.programId);
		assertTrue(target.getTexture().getTexture() > 0);
		assertNotEquals(firstTextureName, target.getTexture().getTexture());
		target.bind();
	}
}
