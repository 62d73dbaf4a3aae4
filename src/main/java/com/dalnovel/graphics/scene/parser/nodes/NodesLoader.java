/*
 * Reads a nodes element and hands its children, through parseRepeated, to the layer, sprite, node,
 * visual and particle-system loaders, all sharing one SceneParserContext.
 */
package com.dalnovel.graphics.scene.parser.nodes;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.parser.SceneParserContext;

public class NodesLoader extends NamedParser
{
    public NodesLoader()
    {
        super("nodes");
    }

    /**
     * Same as parse, with the context passed directly.
     */
    private static Void loadNodes(XmlParsingContext context, SceneParserContext ctx)
    {
        context.expectStart("nodes");

        context.withTarget(ctx)
                .startWith(LayerLoader.class)
                .addParser(SpriteLoader.class)
                .addParser(NodeLoader.class)
                .addParser(VisualLoader.class)
                .addParser(ParticleSystemLoader.class)
                .parseRepeated();

        context.expectEnd("nodes");

        return null;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object target)
    {
        final SceneParserContext ctx;
        ctx = (SceneParserContext)target;

        context.expectStart("nodes");

        // Children are handled in document order and each loader looks up its parent in the
        // context, so a parent element must come before its children.
        context.withTarget(ctx)
                .startWith(LayerLoader.class)
                .addParser(SpriteLoader.class)
                .addParser(NodeLoader.class)
                .addParser(VisualLoader.class)
                .addParser(ParticleSystemLoader.class)
                .parseRepeated();

        // The nodes end tag is expected once parseRepeated stops.
        context.expectEnd("nodes");

        return null;
    }
}
