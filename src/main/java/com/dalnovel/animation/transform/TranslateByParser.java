package com.dalnovel.animation.transform;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.scene.value.ValueGroupLoader;

/**
 * Parses translate-by into a translate node whose displacement comes from a value group child.
 */
public class TranslateByParser extends NamedParser {
	private static final String NAME = "translate-by";

	public TranslateByParser() {
		super(NAME);
	}

	private static Node applyTranslateBy(
			XmlParsingContext ctx,
			SceneParserContext sctx) {
		Node displacement;
		Node node;

		ctx.expectStart(NAME);
		
		displacement = (Node) ctx.withTarget(sctx)
			.startWith(ValueGroupLoader.class)
			.parse();
		// NodeFactory.rotate builds the translation node (expression.matrix.Rotate translates by
		// its vector); NodeFactory.translate builds a rotation.
		node = sctx.getRenderContext().getNodeFactory().rotate(displacement);
		
		ctx.expectEnd(NAME);
		return node;
	}

	@Override
	public final Object parse(XmlParsingContext ctx, Object param) {
		Node displacement;
		Node node;
		SceneParserContext sctx = (SceneParserContext)param;

		ctx.expectStart(NAME);
		
		// There is no default displacement, so the value group child must be present.
		displacement = (Node) ctx.withTarget(sctx)
			.startWith(ValueGroupLoader.class)
			.parse();
		// NodeFactory.rotate builds the translation node (expression.matrix.Rotate translates by
		// its vector); NodeFactory.translate builds a rotation.
		node = sctx.getRenderContext().getNodeFactory().rotate(displacement);
		
		ctx.expectEnd(NAME);
		return node;
	}

}
