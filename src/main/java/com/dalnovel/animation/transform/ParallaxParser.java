/*
 * Turns a paralax element into an offset node from the node factory, attached to the scene graph,
 * with both factors set to n divided by d.
 */
package com.dalnovel.animation.transform;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.scene.parser.SceneParserContext;

public class ParallaxParser extends NamedParser {
	private static final String NAME = "paralax";

	public ParallaxParser() {
		super(NAME);
	}

	private static Node applyParallax(
			XmlParsingContext ctx,
			SceneParserContext sctx) {
		AttributeReader atr = ctx.expectStart(NAME);
		float den = atr.getFloat("d", 1f);
		float num = atr.getFloat("n", 1f);
		Node node = sctx.getRenderContext().getNodeFactory().offset(sctx.getSceneGraph(), num / den, num / den);
		ctx.expectEnd(NAME);
		return node;
	}

	@Override
	public final Object parse(XmlParsingContext ctx, Object param) {
		SceneParserContext sctx = (SceneParserContext)param;
		AttributeReader atr = ctx.expectStart(NAME);
		float den = atr.getFloat("d", 1f);
		float num = atr.getFloat("n", 1f);
		// Both attributes default to 1, so a bare element gives factor 1. With n=1 and d=4, both
		// arguments are 0.25. A d of 0 gives an infinite or NaN float rather than an exception.
		Node node = sctx.getRenderContext().getNodeFactory().offset(sctx.getSceneGraph(), num / den, num / den);
		ctx.expectEnd(NAME);
		return node;
	}

}
