/*
 * Parses a smoother element into a SmoothCamera driven by the render context's clock and installs
 * it as the scene graph's input handler. Its non-null result is what makes SceneParser skip its
 * drag-camera fallback.
 */
package com.dalnovel.scene.parser;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.camera.InputCamera;
import com.dalnovel.camera.ParallaxOffset;
import com.dalnovel.camera.SmoothCamera;

/**
 * Part label: &lt;smoother theta="[Float]"/&gt;
 * 
 * Installs a smoothing camera sized after the parallax settings.
 */
public class SmootherParser extends NamedParser {
	private static final String tagName = "smoother";

	public SmootherParser() {
		super(tagName);
	}

	@Override
	final public Object parse(XmlParsingContext ctx, Object target) {
		SceneParserContext sceneContext = (SceneParserContext) target;
		return parseSmoother(ctx, sceneContext);
	}

	private static InputCamera parseSmoother(XmlParsingContext ctx,
			final SceneParserContext sceneContext) {
		AttributeReader reader;
		SmoothCamera result;
		float theta;
		ParallaxOffset parallax;
		reader = ctx.expectStart(tagName);

		theta = reader.requireFloat("theta");

		// Needs the ParallaxOffset stored by ParallaxParser, so the paralax element must come
		// first. The camera's two values are the pivots shifted by 0.5, e.g. pivots (0, 0.25) give
		// (0.5, 0.75).
		parallax = sceneContext.getSceneGraph().getRenderConfig();
		result = new SmoothCamera(sceneContext.getRenderContext().getClock(),
				theta, parallax.getPivotX() + 0.5f, parallax.getPivotY() + 0.5f);
		sceneContext.getSceneGraph().setInputHandler(result);

		ctx.expectEnd(tagName);
		return result;
	}
}
