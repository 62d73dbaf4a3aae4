/*
 * Reads a bindpoint element, requires its id attribute, and returns the InputNode that the scene
 * parser context gives for that id with type Matrix4, handing it a new identity matrix; the
 * element must close straight after its start tag.
 */
package com.dalnovel.animation.transform;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.InputNode;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.scene.parser.SceneParserContext;

public class BindPointParser extends NamedParser {
	private static final String NAME = "bindpoint";

	public BindPointParser() {
		super(NAME);
	}
	
	private static Node applyBindPoint(
			XmlParsingContext ctx,
			SceneParserContext sctx) {
		AttributeReader atr = ctx.expectStart(NAME);
		String id = atr.requireString("id");
		InputNode node = sctx.getOrAddBindpoint(Matrix4.class, id, Matrix4.obtain().setIdentity());
		ctx.expectEnd(NAME);
		return node;
	}

	@Override
	public final Object parse(XmlParsingContext ctx, Object param) {
		AttributeReader atr;
		String id;
		InputNode node;
		SceneParserContext sctx = (SceneParserContext)param;
		atr = ctx.expectStart(NAME);
		id = atr.requireString("id");
		// The identity matrix is built on every call, whether or not the context already holds a
		// node for this id.
		node  = sctx.getOrAddBindpoint(Matrix4.class, id, Matrix4.obtain().setIdentity());
		ctx.expectEnd(NAME);
		return node;
	}
}
