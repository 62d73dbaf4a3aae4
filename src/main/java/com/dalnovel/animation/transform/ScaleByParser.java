/*
 * Parses a scale-by element holding one value group child and returns that child's node after
 * passing it through the node factory's invert method.
 */
package com.dalnovel.animation.transform;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.scene.value.ValueGroupLoader;

public class ScaleByParser extends NamedParser {
	private static final String NAME = "scale-by";

	public ScaleByParser() {
		super(NAME);
	}

	private static Node applyScaleBy(
			XmlParsingContext ctx,
			SceneParserContext sctx) {
		ctx.expectStart(NAME);
		Node node = (Node) ctx.withTarget(sctx)
				.startWith(ValueGroupLoader.class)
				.parse();
		node = sctx.getRenderContext().getNodeFactory().invert(node);
		ctx.expectEnd(NAME);
		return node;
	}

	@Override
	public final Object parse(XmlParsingContext ctx, Object param) {
		Node node;
		SceneParserContext sctx = (SceneParserContext)param;
		ctx.expectStart(NAME);
		node = (Node) ctx.withTarget(sctx)
				.startWith(ValueGroupLoader.class)
				.parse();
		// The loaded node is replaced rather than kept, so only the node from invert reaches the
		// caller. The value group is required, since parse is used here and not parseOptional.
		node = sctx.getRenderContext().getNodeFactory().invert(node);
		ctx.expectEnd(NAME);
		return node;
	}

}
