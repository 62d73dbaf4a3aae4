package com.dalnovel.animation.transform;

import com.dalnovel.collections.ObjectStack;
import com.dalnovel.collections.PoolableStack;
import com.dalnovel.core.xml.CompositeParser;
import com.dalnovel.core.xml.ParserFactory;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.animation.NodeFactory;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.scene.parser.SceneParserContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterates through stack of tranformations to produce a single composite tranformation node. 
 * It looks for runs of constant transformations. Constant transformations are packed into 
 * a single matrix. Nodes of the packed matrix are inserted among the changing transformations. 
 *
 */
public class TransformPackingParser extends CompositeParser {
	private static final String NAME = "MatrixProductAnimatorParser";
	private List packed = new ArrayList();
	private Matrix4 accumulator;

	public TransformPackingParser(XmlParsingContext ctx) {
		super(ctx, 
				ParserFactory.of(TransformParsers.class)
					.getClasses());
		accumulator = Matrix4.obtain();
	}

	/**
	 * Walks the stack in order. Each run of consecutive constant nodes is multiplied into one
	 * matrix node, and changing nodes are kept as they are. For example, [C1, C2, A, C3]
	 * becomes three nodes: one matrix for C1 and C2, then A, then one matrix for C3.
	 */
	private void packTransforms(NodeFactory factory, PoolableStack stack) {
		boolean isStatic = true;
		accumulator.setIdentity();
		for (Node node: (Iterable<Node>) stack) {
			if (node.isConstant()) {
				isStatic = false;
				accumulator.premultiply((Matrix4) node.getValue());
			} else {
				if (!isStatic) {
					// The accumulator is reset next and reused for later runs, so the node is
					// built from duplicate() rather than from the accumulator itself.
					packed.add(factory.constant(accumulator.duplicate()));
					accumulator.setIdentity();
					isStatic = true;
				}
				packed.add(node);
			}
		}
		// Flushes a constant run that reaches the end of the stack.
		if (!isStatic)
			packed.add(factory.constant(accumulator.duplicate()));
		String.format("Packed %d transforms to %d", stack.size(), packed.size());
	}


	private Node composeTransforms(
			XmlParsingContext ctx,
			SceneParserContext sctx) {
		NodeFactory factory = sctx.getRenderContext().getNodeFactory();
		Node current;
		PoolableStack stack = ObjectStack.obtain();
		
		current = factory.constant(Matrix4.obtain().setIdentity());
		ctx.withTarget(sctx).
			startWith(TransformParsers.class).
			parseRepeated(stack);
		// packed is an instance field shared across parses, and clearing it drops the previous
		// element's result.
		packed.clear();

		// An empty stack leaves current as the identity matrix node.
		if (!stack.isEmpty()) {
			packTransforms(factory, stack);
			Iterator it = packed.iterator();
			current = (Node) it.next();
			while(it.hasNext()) {
				// Each later node is composed with the result so far, folding the packed list in
				// order.
				current = factory.chain((Node) it.next(), current);
			}
		}

		return current;
	}

	@Override
	public final Object parse(XmlParsingContext ctx, Object param) {
		return composeTransforms(ctx, (SceneParserContext)param);
	}
}
