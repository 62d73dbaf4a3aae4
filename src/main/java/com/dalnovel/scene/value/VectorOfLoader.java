package com.dalnovel.scene.value;

import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.animation.NodeFactory;
import com.dalnovel.tween.CombineChannelsAction;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.b.i.b.bindpoint.BindpointSet;

/**
 * Loads a vector-of node, which combines three nested nodes into one vector node.
 */
public class VectorOfLoader extends NamedParser {
    private static final String SECTION = "vector-of";

    public VectorOfLoader() { super(SECTION); }

    private static Node loadVectorOf(XmlParsingContext context, SceneParserContext parent) {
        context.expectStart(SECTION);
        NodeFactory f = parent.getRenderContext().getNodeFactory();
        CombineChannelsAction n = f.combineChannels(
                (Node) context.withTarget(parent).startWith(BindpointSet.class).parse(),
                (Node) context.withTarget(parent).startWith(BindpointSet.class).parseOptional(f.constant(MutableFloat.of(0))),
                (Node) context.withTarget(parent).startWith(BindpointSet.class).parseOptional(f.constant(MutableFloat.of(0)))
        );
        context.expectEnd(SECTION);
        return n;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object target) {
        SceneParserContext parent = (SceneParserContext) target;

        // The start tag is consumed before the three nested reads, and the end tag is expected
        // only after all three.
        context.expectStart(SECTION);
        NodeFactory f = parent.getRenderContext().getNodeFactory();
        // Up to three nested elements are read in order, each by the BindpointSet parser with
        // the scene as target. The first is required. A missing second or third becomes its own
        // new float node starting at 0, so no state is shared between them.
        CombineChannelsAction n = f.combineChannels(
                (Node) context.withTarget(parent).startWith(BindpointSet.class).parse(),
                (Node) context.withTarget(parent).startWith(BindpointSet.class).parseOptional(f.constant(MutableFloat.of(0))),
                (Node) context.withTarget(parent).startWith(BindpointSet.class).parseOptional(f.constant(MutableFloat.of(0)))
        );
        context.expectEnd(SECTION);
        return n;
    }
}
