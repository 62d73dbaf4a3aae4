/*
 * Reads a translate element's x, y and z attributes and returns a constant node holding the matrix
 * that Matrix4.translate produces for those offsets.
 */
package com.dalnovel.animation.transform;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.scene.parser.SceneParserContext;

public class TranslateParser extends NamedParser {
	private static final String NAME = "translate";

	public TranslateParser() {
		super(NAME);
	}

	private static Node applyTranslate(
			XmlParsingContext ctx,
			SceneParserContext sctx) {
		AttributeReader atr;
		Node node;
		float x, y, z;
		atr = ctx.expectStart(NAME);
		x = atr.getFloat("x", 0f);
		y = atr.getFloat("y", 0f);
		z = atr.getFloat("z", 0f);
		node = sctx.getRenderContext()
			.getNodeFactory()
			.constant(Matrix4.obtain().
					translate(x, y, z));
		ctx.expectEnd(NAME);
		return node;
	}

	@Override
	public final Object parse(XmlParsingContext ctx, Object param) {
		AttributeReader atr;
		Node node;
		float x, y, z;
		// The param must be a SceneParserContext; any other type makes this cast throw
		// ClassCastException.
		SceneParserContext sctx = (SceneParserContext)param;
		atr = ctx.expectStart(NAME);
		// Each offset defaults to 0, so omitted axes do not move. For example, x=3 alone passes
		// (3, 0, 0), and a bare element passes all zeros.
		x = atr.getFloat("x", 0f);
		y = atr.getFloat("y", 0f);
		z = atr.getFloat("z", 0f);
		node = sctx.getRenderContext()
			.getNodeFactory()
			.constant(Matrix4.obtain().
					translate(x, y, z));
		ctx.expectEnd(NAME);
		return node;
	}

}
