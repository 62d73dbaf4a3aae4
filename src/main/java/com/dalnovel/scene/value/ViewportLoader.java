package com.dalnovel.scene.value;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.animation.NodeFactory;
import com.dalnovel.b.a.behavior.Follower;
import com.dalnovel.geometry.Vector;
import com.dalnovel.scene.parser.SceneParserContext;

/**
 * Loads a viewport node: a {@link Follower} built from the world position given by the wx and wy
 * attributes and the value node nested in the element.
 *
 *   <viewport wx="world-x" wy="world-y">
 *       A value node.
 *   </viewport>
 */
public class ViewportLoader extends NamedParser {
    private static final String SECTION = "viewport";

    public ViewportLoader() { super(SECTION); }

    private static Node loadViewport(XmlParsingContext context, SceneParserContext parent) {
        AttributeReader at = context.expectStart(SECTION);
        NodeFactory f = parent.getRenderContext().getNodeFactory();

        float wx = at.getFloat("wx", 0);
        float wy = at.getFloat("wy", 0);

        // The nested element is any of the value nodes.
        Node value = (Node) context.withTarget(parent).startWith(ValueGroupLoader.class).parse();

        Follower viewport = f.follower(Vector.ofXY(wx, wy), value);

        context.expectEnd(SECTION);

        return viewport;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object target) {
        SceneParserContext parent = (SceneParserContext) target;
        AttributeReader at = context.expectStart(SECTION);
        NodeFactory f = parent.getRenderContext().getNodeFactory();

        // wx and wy default to 0, so a viewport with neither attribute is placed at the world
        // origin.
        float wx = at.getFloat("wx", 0);
        float wy = at.getFloat("wy", 0);

        // The nested element is any of the value nodes.
        Node value = (Node) context.withTarget(parent).startWith(ValueGroupLoader.class).parse();

        // The follower gets the world position first and the nested value node second.
        Follower viewport = f.follower(Vector.ofXY(wx, wy), value);

        // Exactly one nested value node is read before the end tag is expected.
        context.expectEnd(SECTION);

        return viewport;
    }
}
