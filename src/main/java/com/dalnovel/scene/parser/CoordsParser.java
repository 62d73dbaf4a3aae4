/*
 * Parses a coords element into an animation Node for its transform. The body may hold one child
 * handled by TransformPackingParser, and that child's node is returned unchanged. When there is no
 * such child, a constant node holding an identity matrix is built with the render context's node
 * factory, so an empty coords element still yields a node.
 */
package com.dalnovel.scene.parser;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.animation.NodeFactory;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.animation.transform.TransformPackingParser;

/**
 * Part label: &lt;coords&gt;
 * 
 * Reads an optional transform; without one an identity transform node is
 * created.
 */
public class CoordsParser extends NamedParser {
	private static final String tagName = "coords";

	public CoordsParser() {
		super(tagName);
	}

	/**
	 * The target must be the SceneParserContext; any other object fails the cast with
	 * ClassCastException.
	 */
	@Override
	final public Object parse(XmlParsingContext ctx, Object target) {
		SceneParserContext sceneContext = (SceneParserContext) target;
		Node node;
		Node result;
		Matrix4 coordinates;
		NodeFactory nodeFactory = sceneContext.getRenderContext().getNodeFactory();
		ctx.expectStart(tagName);
		// parseOptional yields null when no transform child is present, and that case falls to the
		// identity branch below.
		node = (Node) ctx.withTarget(sceneContext)
				.startWith(TransformPackingParser.class).parseOptional();
		if (node == null) {
			// The identity matrix makes the element a no-op transform, e.g. a point (2, 3) stays
			// at (2, 3).
			coordinates = Matrix4.obtain().setIdentity();
			result = nodeFactory.constant(coordinates);
		} else {
			result = node;
		}

		ctx.expectEnd(tagName);
		return result;
	}

	private static Node parseCoords(XmlParsingContext ctx,
			SceneParserContext sceneContext) {
		Node node;
		Node result;
		Matrix4 coordinates;
		NodeFactory nodeFactory = sceneContext.getRenderContext().getNodeFactory();

		ctx.expectStart(tagName);
		node = (Node) ctx.withTarget(sceneContext)
				.startWith(TransformPackingParser.class).parseOptional();
		if (node == null) {
			coordinates = Matrix4.obtain().setIdentity();
			result = nodeFactory.constant(coordinates);
		} else {
			result = node;
		}

		ctx.expectEnd(tagName);
		return result;
	}
}
