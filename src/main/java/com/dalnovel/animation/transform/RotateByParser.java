/*
 * Parses a rotate-by element whose children give an angle and an optional axis, and returns a node
 * from the node factory that combines them. The z axis is used when no axis child is present.
 */
package com.dalnovel.animation.transform;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.b.i.b.bindpoint.BindpointSet;
import com.dalnovel.scene.value.ValueGroupLoader;

public class RotateByParser extends NamedParser {
	private static final String NAME = "rotate-by";

	public RotateByParser() {
		super(NAME);
	}

	private static Node applyRotateBy(
			XmlParsingContext ctx,
			SceneParserContext sctx)
	 {
		Node theta;
		Node axis;
		Node node;

		ctx.expectStart(NAME);
		
		theta = (Node) ctx.withTarget(sctx)
			.startWith(BindpointSet.class)
			.parse();
		axis = (Node) ctx.withTarget(sctx)
				.startWith(ValueGroupLoader.class)
				.parseOptional();
		if (axis == null) {
			axis = sctx.getRenderContext().getNodeFactory().constant(com.dalnovel.geometry.Vector.ofXYZ(0f, 0f, 1f));
		}
		// NodeFactory.translate builds the rotation node (expression.matrix.Translate rotates by
		// theta about axis); NodeFactory.rotate builds a translation.
		node = sctx.getRenderContext().getNodeFactory().translate(axis, theta);
		
		ctx.expectEnd(NAME);
		return node;
	}

	@Override
	public final Object parse(XmlParsingContext ctx, Object param)
	{
		Node theta;
		Node axis;
		Node node;
		// The param must be a SceneParserContext; any other type makes this cast throw
		// ClassCastException.
		SceneParserContext sctx = (SceneParserContext)param;

		ctx.expectStart(NAME);
		
		// The angle child is read first, with BindpointSet, and is required, so an axis child, if
		// any, must come after it.
		theta = (Node) ctx.withTarget(sctx)
			.startWith(BindpointSet.class)
			.parse();
		// A null result from parseOptional means no axis was given; the constant vector (0, 0, 1)
		// then stands in for it.
		axis = (Node) ctx.withTarget(sctx)
				.startWith(ValueGroupLoader.class)
				.parseOptional();
		if (axis == null) {
			axis = sctx.getRenderContext().getNodeFactory().constant(com.dalnovel.geometry.Vector.ofXYZ(0f, 0f, 1f));
		}
		// NodeFactory.translate builds the rotation node (expression.matrix.Translate rotates by
		// theta about axis); NodeFactory.rotate builds a translation.
		node = sctx.getRenderContext().getNodeFactory().translate(axis, theta);
		
		ctx.expectEnd(NAME);
		return node;
	}

}
