/*
 * Reads a visual element into a VisualNode that draws a Visual already held by the
 * SceneParserContext under the required ref attribute. The node is then attached under the
 * required parent, given its visibility and optional transform, and registered under its optional
 * id.
 */
package com.dalnovel.graphics.scene.parser.nodes;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.Visual;
import com.dalnovel.animation.Node;
import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.graph.node.VisualNode;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.scene.parser.TransformParser;

public class VisualLoader extends NamedParser
{
    private static final String VISUAL_TAG = "visual";

    public VisualLoader()
    {
        super(VISUAL_TAG);
    }

    /**
     * Same steps as parse, taking the context directly.
     */
    private static Void loadVisual(XmlParsingContext context, SceneParserContext ctx)
    {
        final AttributeReader attrs;
        final String name;
        final String parent;
        final String ref;
        final boolean visible;
        final Node effect;

        final Visual visual;
        final SceneNode node;

        attrs = context.expectStart(VISUAL_TAG);
        name = attrs.getString("id", null);
        parent = attrs.requireString("parent");
        ref = attrs.requireString("ref");
        visible = attrs.getBoolean("visible", true);

        effect = (Node) context.withTarget(ctx).startWith(TransformParser.class).parseOptional();

        visual = ctx.getVisual(ref);
        node = new VisualNode(visual, ctx.getRenderContext());
        node.setVisible(visible);

        if(parent != null)
        {
            ctx.getNode(parent).addChild(node);
        }

        if(effect != null)
        {
            node.setEffect(effect);
        }

        if(name != null)
        {
            ctx.addNode(name, node);
        }

        context.expectEnd(VISUAL_TAG);

        return null;
    }

    /**
     * target must be the SceneParserContext, or the cast throws ClassCastException; the method
     * returns null because the node is kept in the context's graph.
     */
    @Override
    public final Object parse(XmlParsingContext context, Object target)
    {
        final SceneParserContext ctx;
        final AttributeReader attrs;
        final String name;
        final String parent;
        final String ref;
        final boolean visible;
        final Node effect;

        final Visual visual;
        final SceneNode node;

        ctx = (SceneParserContext)target;

        attrs = context.expectStart(VISUAL_TAG);
        name = attrs.getString("id", null);
        parent = attrs.requireString("parent");
        ref = attrs.requireString("ref");
        // visible defaults to true, so the node is shown unless the attribute turns it off.
        visible = attrs.getBoolean("visible", true);

        // The transform child is optional, and parseOptional() yields null without it.
        effect = (Node) context.withTarget(ctx).startWith(TransformParser.class).parseOptional();

        // The ref lookup runs after the transform child has been parsed, and it needs the Visual
        // to have been registered in the context before this element is read.
        visual = ctx.getVisual(ref);
        node = new VisualNode(visual, ctx.getRenderContext());
        node.setVisible(visible);

        if(parent != null)
        {
            ctx.getNode(parent).addChild(node);
        }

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

        context.expectEnd(VISUAL_TAG);

        return null;
    }
}
