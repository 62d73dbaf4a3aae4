/*
 * Reads a rotate element with a required angle attribute and returns a constant node holding an
 * identity matrix rotated by that angle about the z axis (0, 0, 1).
 */
package com.dalnovel.animation.transform;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.scene.parser.SceneParserContext;

public class RotateParser extends NamedParser {
	private static final String NAME = "rotate";

	public RotateParser() {
		super(NAME);
	}
	
	private static Node applyRotate(
			XmlParsingContext ctx,
			SceneParserContext sctx) {
		AttributeReader atr = ctx.expectStart(NAME);
		Node node;
		float angle = atr.requireFloat("angle");
		node = sctx.getRenderContext()
			.getNodeFactory()
			.constant(Matrix4.obtain().
					setIdentity().
					rotate(angle, 0f, 0f, 1f));
		ctx.expectEnd(NAME);
		return node;
	}

	@Override
	public final Object parse(XmlParsingContext ctx, Object param) {
		AttributeReader atr;
		Node node;
		float angle;
		SceneParserContext sctx = (SceneParserContext)param;
		atr = ctx.expectStart(NAME);
		// requireFloat takes no default, unlike the attributes read by the scale and translate
		// parsers, so the element must carry an angle.
		angle = atr.requireFloat("angle");
		node = sctx.getRenderContext()
			.getNodeFactory()
			.constant(Matrix4.obtain().
					setIdentity().
					rotate(angle, 0f, 0f, 1f));
		ctx.expectEnd(NAME);
		return node;
	}

}
