/*
 * Builds a ParticleEmitter2 attached to a named path from a "path-emitter" element. parse casts
 * its target to SceneParserContext and delegates to createPathEmitter. That method reads the
 * attributes and constructs the emitter around the path the context returns for path-ref. It then
 * applies the values and reads up to four optional modifier chains, in fixed order, before the
 * closing tag.
 */
package com.dalnovel.particles.loader;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.node.Behavior;
import com.dalnovel.node.Chain;
import com.dalnovel.particle.ParticleEmitter2;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.effects.ModifierSequenceParser;

public class PathEmitterLoader extends NamedParser {
    public PathEmitterLoader() {
        super(EMITTER_NAME);
    }

    private static final String EMITTER_NAME = "path-emitter";

    private static Behavior createPathEmitter(XmlParsingContext context, SceneParserContext target) {
        AttributeReader attributes = context.expectStart(EMITTER_NAME);
        String pathRef = attributes.requireString("path-ref");
        float spawnIntervalMin = attributes.requireFloat("spawnIntervalMin");
        float spawnIntervalMax = attributes.requireFloat("spawnIntervalMax");
        float minSpeed = attributes.requireFloat("minSpeed");
        float maxSpeed = attributes.requireFloat("maxSpeed");
        // gravity-accel is the only optional attribute and defaults to 0; its value is passed on
        // to setEmitY.
        float gravityAccel = attributes.getFloat("gravity-accel", 0);
        boolean fillOnInit = attributes.requireBoolean("fillOnInit");
        int maxParticles = attributes.requireInt("maxParticles");
        // The path is looked up on target now, while this element is being parsed, not later.
        ParticleEmitter2 s = new ParticleEmitter2(target.getPath(pathRef));
        // The pairing between attributes and setters follows these calls: for example,
        // spawnIntervalMin feeds setMinLifetime and fillOnInit feeds setBurst.
        s.setMinLifetime(spawnIntervalMin);
        s.setMaxLifetime(spawnIntervalMax);
        s.setMinX(minSpeed);
        s.setMaxX(maxSpeed);
        s.setEmitY(gravityAccel);
        s.setBurst(fillOnInit);
        s.setCount(maxParticles);
        s.setStartChain(loadChain("on-spawn", context, target));
        s.setActiveChain(loadChain("on-lifespan", context, target));
        s.setStopChain(loadChain("on-out-of-area", context, target));
        s.setLoopChain(loadChain("on-touch", context, target));
        context.expectEnd(EMITTER_NAME);
        return s;
    }

    /**
     * Returns null without consuming input unless the current element is identifier; otherwise the
     * Chain comes from the modifiers between that element's tags.
     */
    private static Chain loadChain(String identifier, XmlParsingContext context, SceneParserContext target) {
        Chain chain;
        if (!context.atElement(identifier)) {
            return null;
        }
        else {
            context.expectStart(identifier);
            // Parse a sequence of modifiers
            chain = (Chain) context.withTarget(target).startWith(ModifierSequenceParser.class).parse();
            context.expectEnd(identifier);
            return chain;
        }
    }

    @Override
    public final Object parse(final XmlParsingContext context, final Object targetObject) {
        return createPathEmitter(context, (SceneParserContext) targetObject);
    }
}
