/*
 * Parses a viewport element into a Viewport stored on the render context, built from the element's
 * size and its optional snap and scale children.
 */
package com.dalnovel.scene.parser;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.camera.Viewport;

public class ViewportParser extends NamedParser {
	private static final String tagName = "viewport";

	public ViewportParser() {
		super(tagName);
	}

	@Override
	final public Object parse(XmlParsingContext ctx, Object target) {
		SceneParserContext sceneContext = (SceneParserContext) target;
		return parseViewport(ctx, sceneContext);
	}

	private static Void parseViewport(XmlParsingContext ctx, final SceneParserContext context) {
		AttributeReader reader;
		float viewportX;
		float viewportY;
		float snapX;
		float snapY;
		float scaleX;
		float scaleY;

		reader = ctx.expectStart(tagName);
		
		viewportX = reader.requireFloat("width");
		viewportY = reader.requireFloat("height");
		// Snap is checked before scale, so when both appear, snap must come first.
		if (ctx.atElement("snap")) {
			reader = ctx.expectStart("snap");
			snapX = reader.getFloat("x", 0.0f);
			snapY = reader.getFloat("y", 0.0f);
			ctx.expectEnd("snap");
		} else {
			// Without a snap element, both offsets are 0, the same as the attribute defaults
			// above.
			snapX = 0.0f;
			snapY = 0.0f;
		}
		if (ctx.atElement("scale")) {
			reader = ctx.expectStart("scale");
			scaleX = reader.getFloat("x", 1.0f);
			scaleY = reader.getFloat("y", 1.0f);
			ctx.expectEnd("scale");
		} else {
			// Without a scale element, the scale is 1 on both axes; scale x="2" alone gives (2,
			// 1).
			scaleX = 1.0f;
			scaleY = 1.0f;
		}

		// width and height are required. ParallaxParser later reads this viewport back from the
		// render context.
		context.getRenderContext().setViewport(new Viewport(viewportX, viewportY, snapX, snapY, scaleX, scaleY));

		ctx.expectEnd(tagName);
		// The element yields no value; its only effect is the viewport set above.
		return null;
	}
}
