package com.dalnovel.scene.parser;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.camera.CameraBase;
import com.dalnovel.camera.DragCamera;
import com.dalnovel.camera.OrthographicCamera;
import com.dalnovel.b.i.b.blending.MaterialsLoader;
import com.dalnovel.b.i.b.camera.CameraSet;
import com.dalnovel.graphics.scene.parser.nodes.NodesLoader;
import com.dalnovel.particles.loader.EffectsLoader;
import com.dalnovel.passes.RenderPassesParser;
import com.dalnovel.shaders.ProgramsParser;
import com.dalnovel.scene.visual.VisualsLoader;
import com.dalnovel.wallpaper2.SceneHolder;

/**
 * The top-level scene parser, which, in turn, calls each of the other parsers.
 * 
 * Part label: &lt;scene&gt;
 */
public class SceneParser extends NamedParser {

	public SceneParser() {
		super("scene");
	}

	@Override
	final public Object parse(XmlParsingContext ctx, Object target) {
		RenderContext renderContext = (RenderContext) target;
		return parseScene(ctx, renderContext);
	}

	/**
	 * The order below fixes the order of children inside <scene>, and later steps read state
	 * stored by earlier ones.
	 */
	private static SceneHolder parseScene(XmlParsingContext ctx, RenderContext renderContext) {
		SceneParserContext sceneContext;
		SceneHolder result;
		ctx.expectStart("scene");

		result = new SceneHolder();
		sceneContext = new SceneParserContext(renderContext, result);
		
		// Runs first because ParallaxParser reads this viewport back from the render context.
		ctx.withTarget(sceneContext).startWith(ViewportParser.class).parse();
		// The camera set is parsed onto a new orthographic camera, and the result becomes the
		// render context's camera.
		sceneContext.getRenderContext().setCamera((CameraBase) ctx.withTarget(sceneContext).startWith(CameraSet.class).parseOptional(new OrthographicCamera()));
		// Must come before the smoother, which sizes its camera from the render config set here.
		ctx.withTarget(sceneContext).startWith(ParallaxParser.class).parse();

		// Without a smoother, fall back to a drag camera.
		if (ctx.withTarget(sceneContext).startWith(SmootherParser.class).parseOptional() == null)
		{
			sceneContext.getSceneGraph().setInputHandler(new DragCamera(sceneContext.getRenderContext().getClock()));
		}

		// Atlases
		ctx.withTarget(sceneContext).startWith(AtlasInfoLoader.class).parseRepeated();

		// Programs
		ctx.withTarget(sceneContext).startWith(ProgramsParser.class).parse();

		// Materials
		ctx.withTarget(sceneContext).startWith(MaterialsLoader.class).parse();

		// Paths
		ctx.withTarget(sceneContext).startWith(PathsParser.class).parseOptional();

		// Graphics and Effects
		ctx.withTarget(sceneContext).startWith(VisualsLoader.class).parseOptional();
		ctx.withTarget(sceneContext).startWith(EffectsLoader.class).parseOptional();

		// Scene model
		ctx.withTarget(sceneContext).startWith(NodesLoader.class).parse();

		// Render passes
		ctx.withTarget(sceneContext).startWith(RenderPassesParser.class).parseRepeated();

		// The pass that addRenderPass registered last becomes the scene's update command. If no pass was
		// added, it is set to null.
		result.getSceneGraph().setUpdateCommand(sceneContext.getLastRenderPass());
		// Only done when the render context already has a root.
		if (renderContext.getRoot() != null)
			renderContext.getRoot().attach(sceneContext);

		ctx.expectEnd("scene");
		// This is the same holder created above and passed to the context.
		return sceneContext.getScene();
	}
}
