/*
 * Reads a shear element's x and y attributes and returns a constant node holding an identity
 * matrix with two off-diagonal entries replaced by them.
 */
package com.dalnovel.animation.transform;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.scene.parser.SceneParserContext;

public class ShearParser extends NamedParser {
	private static final String NAME = "shear";

	public ShearParser() {
		super(NAME);
	}
	
	private static Node applyShear(
			XmlParsingContext ctx,
			SceneParserContext sctx) {
		AttributeReader atr;
		Node node;
		float x, y;
		Matrix4 matrix;

		atr = ctx.expectStart(NAME);
		x = atr.getFloat("x", 0f);
		y = atr.getFloat("y", 0f);
		
		matrix = Matrix4.obtain().setIdentity();
		matrix.getValues()[4] = x;
		matrix.getValues()[1] = y;
		node = sctx.getRenderContext()
			.getNodeFactory()
			.constant(matrix);

		ctx.expectEnd(NAME);
		return node;
	}

	@Override
	public final Object parse(XmlParsingContext ctx, Object param) {
		AttributeReader atr;
		Node node;
		float x, y;
		SceneParserContext sctx = (SceneParserContext)param;
		Matrix4 matrix;

		atr = ctx.expectStart(NAME);
		x = atr.getFloat("x", 0f);
		y = atr.getFloat("y", 0f);
		
		// Only entries 4 and 1 of the value array change, taking x and y. With both defaults of 0
		// the result stays the identity, while x=0.5 alone puts 0.5 at index 4 and leaves index 1
		// at 0.
		matrix = Matrix4.obtain().setIdentity();
		matrix.getValues()[4] = x;
		matrix.getValues()[1] = y;
		node = sctx.getRenderContext()
			.getNodeFactory()
			.constant(matrix);

		ctx.expectEnd(NAME);
		return node;
	}

}
