/*
 * Reads a scale element's x, y and z attributes and returns a constant node holding an identity
 * matrix scaled by them.
 */
package com.dalnovel.animation.transform;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.scene.parser.SceneParserContext;

public class ScaleParser extends NamedParser {
	private static final String NAME = "scale";

	public ScaleParser() {
		super(NAME);
	}

	private static Node applyScale(
			XmlParsingContext ctx,
			SceneParserContext sctx) {
		AttributeReader atr;
		Node node;
		float x, y, z;
		atr = ctx.expectStart(NAME);
		x = atr.getFloat("x", 1f);
		y = atr.getFloat("y", 1f);
		z = atr.getFloat("z", 1f);
		node = sctx.getRenderContext()
			.getNodeFactory()
			.constant(Matrix4.obtain().
					setIdentity().
					scale(x, y, z));
		ctx.expectEnd(NAME);
		return node;
	}

	@Override
	public final Object parse(XmlParsingContext ctx, Object param) {
		AttributeReader atr;
		Node node;
		float x, y, z;
		SceneParserContext sctx = (SceneParserContext)param;
		atr = ctx.expectStart(NAME);
		// Each factor defaults to 1, so omitted axes keep their size. For example, x=2 alone gives
		// scale(2, 1, 1), and an element with no attributes yields the identity matrix.
		x = atr.getFloat("x", 1f);
		y = atr.getFloat("y", 1f);
		z = atr.getFloat("z", 1f);
		// A zero factor is accepted as is and flattens that axis.
		node = sctx.getRenderContext()
			.getNodeFactory()
			.constant(Matrix4.obtain().
					setIdentity().
					scale(x, y, z));
		ctx.expectEnd(NAME);
		return node;
	}

}
