package com.dalnovel.graphics.scene.parser.nodes;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.node.Scene;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.scene.parser.TransformParser;

/**
 * Builds a Scene for a "particle-system" element from a named effect and a named visual, and
 * attaches it under the required parent.
 */
public class ParticleSystemLoader extends NamedParser
{
    private static final String PARTICLE_SYSTEM_TAG = "particle-system";

    public ParticleSystemLoader()
    {
        super(PARTICLE_SYSTEM_TAG);
    }

    /**
     * Does the same steps as parse, with ctx passed in directly.
     */
    private static Void loadParticleSystem(XmlParsingContext context, SceneParserContext ctx)
    {
        final AttributeReader attrs;
        final String name;
        final String parent;
        final String visual;
        final String effect;

        final Node transform;
        final Scene node;

        attrs = context.expectStart(PARTICLE_SYSTEM_TAG);

        name = attrs.getString("id", null);
        parent = attrs.requireString("parent");
        visual = attrs.requireString("visual");
        effect = attrs.requireString("effect-ref");

        transform = (Node) context.withTarget(ctx).startWith(TransformParser.class).parseOptional();

        node = new Scene(ctx.getRenderContext(), ctx.getEffect(effect).getBehavior(), ctx.getVisual(visual));
        if(name != null)
        {
            ctx.addParticleSystem(name, node.getTracker());
        }
        ctx.getNode(parent).addChild(node);

        if(transform != null)
        {
            node.setEffect(transform);
        }

        if(name != null)
        {
            ctx.addNode(name, node);
        }

        context.expectEnd(PARTICLE_SYSTEM_TAG);

        return null;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object target)
    {
        final SceneParserContext ctx;
        final AttributeReader attrs;
        final String name;
        final String parent;
        final String visual;
        final String effect;

        final Node transform;
        final Scene node;

        ctx = (SceneParserContext)target;

        attrs = context.expectStart(PARTICLE_SYSTEM_TAG);

        name = attrs.getString("id", null);
        parent = attrs.requireString("parent");
        visual = attrs.requireString("visual");
        effect = attrs.requireString("effect-ref");

        // The transform child is read before the Scene is built.
        transform = (Node) context.withTarget(ctx).startWith(TransformParser.class).parseOptional();
        // effect-ref and visual are looked up by name in ctx, so both must be defined before this
        // element is read. The Scene takes the effect's behavior.
        node = new Scene(ctx.getRenderContext(), ctx.getEffect(effect).getBehavior(), ctx.getVisual(visual));

        // Like the node registration below, this needs an id; it runs before the node is attached
        // to its parent.
        if(name != null)
        {
            ctx.addParticleSystem(name, node.getTracker());
        }

        ctx.getNode(parent).addChild(node);

        if(transform != null)
        {
            node.setEffect(transform);
        }

        if(name != null)
        {
            // Registration as a node happens only when an id is present.
            ctx.addNode(name, node);
        }

        context.expectEnd(PARTICLE_SYSTEM_TAG);

        return null;
    }
}
