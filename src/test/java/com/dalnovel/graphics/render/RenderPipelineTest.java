/*
 * Checks the order in which RenderPipeline draws a scene of alpha layers. Each recording Visual
 * appends to the shared drawn list: "bind" from draw, "draw" from applyStates and "particle" from
 * applyState, so the list reads back the calls made. Layers come out deepest first, a particle
 * system inside a layer is drawn after that layer's visual, a hidden layer is skipped, and a
 * visual outside every layer is refused.
 */
package com.dalnovel.graphics.render;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalnovel.core.OffsetArray;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.Visual;
import com.dalnovel.particle.ParticleEmitter;
import com.dalnovel.render.RenderPass;
import com.dalnovel.scene.command.RenderCommand;
import com.dalnovel.scene.graph.Scene;
import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.graph.node.AlphaNode;
import com.dalnovel.scene.graph.node.VisualNode;

@RunWith(RobolectricTestRunner.class)
public class RenderPipelineTest
{
	private final List<String> drawn = new ArrayList<String>();

	private final RenderContext context = new RenderContext(RuntimeEnvironment.getApplication(), null);

	/** Records what the pipeline asks of a visual. */
	private Visual visual(final String name)
	{
		return new Visual() {
			public OffsetArray getRenderables() { return null; }
			public RenderPass getPipeline() { return null; }
			public void applyState(Matrix4 mvpMatrix) { drawn.add("particle " + name); }
			public void applyStates(Matrix4 view, Matrix4 projection) { drawn.add("draw " + name); }
			public void draw() { drawn.add("bind " + name); }
		};
	}

	private AlphaNode layer(final SceneNode root, final float depth, final String visualName)
	{
		final AlphaNode layer = new AlphaNode(depth, false);
		layer.addChild(new VisualNode(visual(visualName), context));
		root.addChild(layer);
		return layer;
	}

	@Test
	public void layersDrawFromTheDeepestWithTheirParticlesAfterTheirVisuals()
	{
		final Scene scene = new Scene();
		final SceneNode root = new SceneNode();
		scene.setRoot(root);
		layer(root, 1, "near");
		layer(root, 3, "far");
		final AlphaNode mid = layer(root, 2, "mid");
		mid.addChild(new com.dalnovel.node.Scene(context, new ParticleEmitter(), visual("sparks")));
		final SceneNode hidden = layer(root, 4, "hidden");
		// At depth 4 this layer would draw first, so its absence from the list shows that hidden
		// layers are skipped.
		hidden.setVisible(false);

		final RenderPipeline pipeline = new RenderPipeline(scene);
		// Both render and the command run are called, yet the expected list names each visual only
		// once.
		pipeline.render();
		scene.setUpdateCommand(new RenderCommand(new ScreenRenderTarget(), pipeline));
		scene.getUpdateCommand().run();

		// Depths 3, 2 and 1 give far, mid, near; sparks, inside mid, gets only a bind and no
		// applyStates entry.
		assertEquals("[bind far, draw far, bind mid, draw mid, bind sparks, bind near, draw near]", drawn.toString());
	}

	@Test(expected = UnsupportedOperationException.class)
	public void aVisualOutsideEveryLayerIsRejected()
	{
		final Scene scene = new Scene();
		final SceneNode root = new SceneNode();
		root.addChild(new VisualNode(visual("stray"), context));
		scene.setRoot(root);

		// The stray VisualNode sits directly under the root, not under an AlphaNode, so render
		// must throw.
		new RenderPipeline(scene).render();
	}
}
