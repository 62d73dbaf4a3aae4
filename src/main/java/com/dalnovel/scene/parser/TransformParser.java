/*
 * Parses a transform element into an animation Node. That node is either the one built by a
 * TransformPackingParser child or, when that child is absent, a constant node over a fresh
 * identity matrix from the render context's node factory.
 */
package com.dalnovel.scene.parser;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.animation.NodeFactory;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.animation.transform.TransformPackingParser;

/**
 * Part label: &lt;transform&gt;
 * 
 * Reads an optional transform; without one an identity transform node is
 * created.
 */
public class TransformParser extends NamedParser {
	private static final String tagName = "transform";

	public TransformParser() {
		super(tagName);
	}

	@Override
	final public Object parse(XmlParsingContext ctx, Object target) {
		// Any target other than a SceneParserContext fails the cast.
		SceneParserContext sceneContext = (SceneParserContext) target;
		return parseTransform(ctx, sceneContext);
	}

	private static Node parseTransform(XmlParsingContext ctx,
			final SceneParserContext sceneContext) {
		Node node;
		Node result;
		Matrix4 coordinates;

		NodeFactory nodeFactory = sceneContext.getRenderContext().getNodeFactory();
		ctx.expectStart(tagName);

		// parseOptional yields null when the optional transform child is absent.
		node = (Node) ctx.withTarget(sceneContext)
				.startWith(TransformPackingParser.class).parseOptional();
		if (node == null) {
			// The identity keeps every point where it is, e.g. (4, 1) stays (4, 1).
			coordinates = Matrix4.obtain().setIdentity();
			result = nodeFactory.constant(coordinates);
		} else {
			result = node;
		}

		ctx.expectEnd(tagName);

		return result;
	}

}
