/*
 * Parses the paralax element into a ParallaxOffset and stores it as the scene graph's render
 * config. The offset combines the viewport already held by the render context with the limit, snap
 * and neutral values. The element returns no value.
 */
package com.dalnovel.scene.parser;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.camera.ParallaxOffset;

/**
 * Parse parallax settings.
 */
public class ParallaxParser extends NamedParser 
{
	private static final String tagName = "paralax";

	public ParallaxParser()
	{
		super(tagName);
	}

	@Override
	final public Object parse(XmlParsingContext ctx, Object target)
	{
		SceneParserContext sceneContext = (SceneParserContext) target;
		return parseParallax(ctx, sceneContext);
	}

	private static Void parseParallax(XmlParsingContext ctx, final SceneParserContext context) 
	{
		AttributeReader reader;
		float x0;
		float x1;
		float y0;
		float y1;
		float snapX;
		float snapY;
		float neutralX;
		float neutralY;
		
		// The limit, snap and neutral children are each required and must appear in that order,
		// since every one is read with expectStart.
		ctx.expectStart(tagName);
		
		reader = ctx.expectStart("limit");
		// The four limit edges are mandatory; left and right become the x range, and bottom and
		// top become the y range.
		x0 = reader.requireFloat("left");
		x1 = reader.requireFloat("right");
		y0 = reader.requireFloat("bottom");
		y1 = reader.requireFloat("top");
		ctx.expectEnd("limit");

		reader = ctx.expectStart("snap");
		// Missing snap or neutral attributes default to 0.
		snapX = reader.getFloat("x", 0.0f);
		snapY = reader.getFloat("y", 0.0f);
		ctx.expectEnd("snap");

		reader = ctx.expectStart("neutral");
		neutralX = reader.getFloat("x", 0.0f);
		neutralY = reader.getFloat("y", 0.0f);
		ctx.expectEnd("neutral");

		// Reads back the viewport that ViewportParser stored through setViewport, so the viewport
		// must be parsed first. SmootherParser later reads this render config.
		context.getSceneGraph().setRenderConfig(new ParallaxOffset(context.getRenderContext().getViewport(),  
			x0, x1, y0, y1, 
			snapX, snapY, neutralX, neutralY));

		ctx.expectEnd(tagName);
		return null;
	}
}
