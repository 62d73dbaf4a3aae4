/*
 * Reads a sprite element into a VisualNode that draws a mesh built by the SpriteLoader in
 * com.dalnovel.scene.visual from the same element's attributes. The node is then attached under
 * the required parent, given its visibility and optional transform, and registered under its
 * optional id. The two loaders share a simple name, so the other one is called by its full package
 * path.
 */
package com.dalnovel.graphics.scene.parser.nodes;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.scene.nodes.IndexedMesh;
import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.graph.node.VisualNode;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.scene.parser.TransformParser;

/**
 * Builds a VisualNode around a sprite that scene.visual.SpriteLoader.createSprite makes from the "sprite" element.
 */
public class SpriteLoader extends NamedParser
{
    private static final String SPRITE_TAG = "sprite";

    public SpriteLoader()
    {
        super(SPRITE_TAG);
    }

    /**
     * Same steps as parse, taking the context directly.
     */
    private static Void loadSprite(XmlParsingContext context, SceneParserContext ctx)
    {
        final AttributeReader attrs;
        final String name;
        final String parent;
        final boolean visible;
        final IndexedMesh sprite;
        final Node effect;
        final SceneNode node;

        attrs = context.expectStart(SPRITE_TAG);
        name = attrs.getString("id", null);
        parent = attrs.requireString("parent");
        visible = attrs.getBoolean("visible", true);

        sprite = com.dalnovel.scene.visual.SpriteLoader.createSprite(context, ctx, attrs);

        effect = (Node) context.withTarget(ctx).startWith(TransformParser.class).parseOptional();

        node = new VisualNode(sprite, ctx.getRenderContext());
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

        context.expectEnd(SPRITE_TAG);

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
        final boolean visible;
        final IndexedMesh sprite;
        final Node effect;
        final SceneNode node;

        ctx = (SceneParserContext)target;

        attrs = context.expectStart(SPRITE_TAG);
        name = attrs.getString("id", null);
        parent = attrs.requireString("parent");
        // visible defaults to true, so a sprite is shown unless the attribute turns it off.
        visible = attrs.getBoolean("visible", true);

        // createSprite gets the same attribute reader and context and runs while the start tag is
        // current, before the transform child is read.
        sprite = com.dalnovel.scene.visual.SpriteLoader.createSprite(context, ctx, attrs);

        effect = (Node) context.withTarget(ctx).startWith(TransformParser.class).parseOptional();

        // The node draws with the render context held by the parsing context.
        node = new VisualNode(sprite, ctx.getRenderContext());
        node.setVisible(visible);

        if(parent != null)
        {
            ctx.getNode(parent).addChild(node);
        }

        if(effect != null)
        {
            node.setEffect(effect);
        }

        // Only sprites with an id are registered, so only those can later serve as another
        // element's parent.
        if(name != null)
        {
            ctx.addNode(name, node);
        }

        context.expectEnd(SPRITE_TAG);

        return null;
    }
}
