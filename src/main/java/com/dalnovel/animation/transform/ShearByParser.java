/*
 * Parses a shear-by element whose children give one required and one optional input, and returns
 * the SetElements node that the node factory builds from them.
 */
package com.dalnovel.animation.transform;

import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.expression.matrix.SetElements;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.b.i.b.bindpoint.BindpointSet;

public class ShearByParser extends NamedParser {
	private static final String NAME = "shear-by";

	public ShearByParser() {
		super(NAME);
	}

	private static Node applyShearBy(
			XmlParsingContext ctx,
			SceneParserContext sctx) {
		Node inputA;
		Node inputB;
		SetElements node;

		ctx.expectStart(NAME);
		
		inputA = (Node) ctx.withTarget(sctx)
			.startWith(BindpointSet.class)
			.parse();
		inputB = (Node) ctx.withTarget(sctx)
				.startWith(BindpointSet.class)
				.parseOptional();
		if (inputB == null) {
			inputB = sctx.getRenderContext().getNodeFactory().constant(MutableFloat.of(0f));
		}
		node = sctx.getRenderContext().getNodeFactory().setElements(inputA, inputB);
		
		ctx.expectEnd(NAME);
		return node;
	}

	@Override
	public final Object parse(XmlParsingContext ctx, Object param)
	{
		Node inputA;
		Node inputB;
		SetElements node;
		SceneParserContext sctx = (SceneParserContext)param;

		ctx.expectStart(NAME);
		
		// Both inputs are read with BindpointSet in document order. The first child is required;
		// the second is taken only if one follows.
		inputA = (Node) ctx.withTarget(sctx)
			.startWith(BindpointSet.class)
			.parse();
		inputB = (Node) ctx.withTarget(sctx)
				.startWith(BindpointSet.class)
				.parseOptional();
		// A missing second input is replaced by a constant MutableFloat of 0, so the factory gets
		// a constant 0 node instead of null for its second argument.
		if (inputB == null) {
			inputB = sctx.getRenderContext().getNodeFactory().constant(MutableFloat.of(0f));
		}
		node = sctx.getRenderContext().getNodeFactory().setElements(inputA, inputB);
		
		ctx.expectEnd(NAME);
		return node;
	}

}
