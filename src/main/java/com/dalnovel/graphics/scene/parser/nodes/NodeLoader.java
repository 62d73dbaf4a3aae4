/*
 * Reads a node element into an empty SceneNode, which is attached under the node named by the
 * required parent attribute and registered in the SceneParserContext under its optional id. An
 * optional transform child becomes its effect. The parent is looked up through the context, so it
 * must have been added there by an element read earlier.
 */
package com.dalnovel.graphics.scene.parser.nodes;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.scene.parser.TransformParser;

public class NodeLoader extends NamedParser
{
    private static final String NODE_TAG = "node";

    public NodeLoader()
    {
        super(NODE_TAG);
    }

    /**
     * Same steps as parse, taking the context directly.
     */
    private static Void loadNode(XmlParsingContext context, SceneParserContext ctx)
    {
        final AttributeReader attrs;
        final String name;
        final String parent;
        final Node effect;
        final SceneNode node;

        attrs = context.expectStart(NODE_TAG);
        name = attrs.getString("id", null);
        parent = attrs.requireString("parent");
        effect = (Node) context.withTarget(ctx).startWith(TransformParser.class).parseOptional();

        node = new SceneNode();
        ctx.getNode(parent).addChild(node);

        if(effect != null)
        {
            node.setEffect(effect);
        }

        if(name != null)
        {
            ctx.addNode(name, node);
        }

        context.expectEnd(NODE_TAG);

        return null;
    }

    /**
     * target must be the SceneParserContext, or the cast throws ClassCastException. The method
     * returns null because its result lives in the context's node graph.
     */
    @Override
    public final Object parse(XmlParsingContext context, Object target)
    {
        final SceneParserContext ctx;
        final AttributeReader attrs;
        final String name;
        final String parent;
        final Node effect;
        final SceneNode node;

        ctx = (SceneParserContext)target;

        attrs = context.expectStart(NODE_TAG);
        name = attrs.getString("id", null);
        parent = attrs.requireString("parent");

        // The transform child is optional, and parseOptional() yields null without it.
        effect = (Node) context.withTarget(ctx).startWith(TransformParser.class).parseOptional();
        node = new SceneNode();

        // The node is attached only after the transform child has been parsed, and it is
        // registered by id after it is attached.
        ctx.getNode(parent).addChild(node);

        if(effect != null)
        {
            node.setEffect(effect);
        }

        if(name != null)
        {
            // Only nodes with an id can be found later through the context, for example as another
            // element's parent.
            ctx.addNode(name, node);
        }

        context.expectEnd(NODE_TAG);

        return null;
    }
}
