/*
 * Parses one "effect" element into a Behavior and registers it on the scene context under the
 * element's required id, wrapped in a BehaviorHolder. The emitter itself is built by whichever of
 * the four emitter loaders matches the child element.
 */
package com.dalnovel.particles.loader;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.node.Behavior;
import com.dalnovel.node.BehaviorHolder;
import com.dalnovel.scene.parser.SceneParserContext;

public class EffectLoader extends NamedParser {
    public EffectLoader() {
        super(EFFECT_NAME);
    }

    private static final String EFFECT_NAME = "effect";

    /**
     * Returns null because the effect reaches the scene only through target.addParticleEffect.
     */
    private static Void loadEffect(XmlParsingContext context, SceneParserContext target) {
        AttributeReader attributes = context.expectStart(EFFECT_NAME);
        String id = attributes.requireString("id");
        // Each loader is a NamedParser bound to its own element name, so the single child element
        // chooses a path, flock, generic or any emitter.
        Behavior behavior = (Behavior) context
                .withTarget(target)
                .startWith(PathEmitterLoader.class)
                .addParser(FlockEmitterLoader.class)
                .addParser(GenericEmitterLoader.class)
                .addParser(AnyEmitterLoader.class)
                .parse();
        target.addParticleEffect(id, new BehaviorHolder(behavior));
        context.expectEnd(EFFECT_NAME);
        return null;
    }

    @Override
    public final Object parse(final XmlParsingContext context, final Object targetObject) {
        return loadEffect(context, (SceneParserContext) targetObject);
    }
}
