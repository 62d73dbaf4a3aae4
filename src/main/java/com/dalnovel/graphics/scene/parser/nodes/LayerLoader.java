package com.dalnovel.graphics.scene.parser.nodes;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.scene.graph.node.AlphaNode;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.scene.parser.TransformParser;

/**
 * Builds an AlphaNode from a "layer" element. Unlike the other node loaders it takes no parent
 * attribute and is only added under the root node.
 */
public class LayerLoader extends NamedParser
{
    public LayerLoader()
    {
        super("layer");
    }

    /**
     * Does the same steps as parse, with ctx passed in directly.
     */
    private static Void loadLayer(XmlParsingContext context, SceneParserContext ctx)
    {
        final AttributeReader attrs;
        final String name;
        final float depth;
        final Node effect;
        final AlphaNode node;

        attrs = context.expectStart("layer");
        name = attrs.getString("id", null);
        depth = attrs.requireFloat("depth");
        final boolean dynamic = attrs.getBoolean("dynamic", false);
        effect = (Node) context.withTarget(ctx).startWith(TransformParser.class).parseOptional();

        node = new AlphaNode(depth, dynamic);
        ctx.getRootNode().addChild(node);

        if(effect != null)
        {
            node.setEffect(effect);
        }

        if(name != null)
        {
            ctx.addNode(name, node);
        }

        context.expectEnd("layer");

        return null;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object target)
    {
        final SceneParserContext ctx;
        final AttributeReader attrs;
        final String name;
        final float depth;
        final Node effect;
        final AlphaNode node;

        // target must be the SceneParserContext the "nodes" loader passes down, and anything else
        // throws ClassCastException.
        ctx = (SceneParserContext)target;

        attrs = context.expectStart("layer");
        name = attrs.getString("id", null);
        depth = attrs.requireFloat("depth");
        final boolean dynamic = attrs.getBoolean("dynamic", false);

        // The transform is a child element, so it is read before the closing tag. parseOptional() yields
        // null when there is none, which leaves the node without an effect.
        effect = (Node) context.withTarget(ctx).startWith(TransformParser.class).parseOptional();
        node = new AlphaNode(depth, dynamic);

        ctx.getRootNode().addChild(node);

        if(effect != null)
        {
            node.setEffect(effect);
        }

        if(name != null)
        {
            // Only layers with an id are registered by name.
            ctx.addNode(name, node);
        }

        context.expectEnd("layer");

        // The layer is reached through ctx, not through this result.
        return null;
    }
}
