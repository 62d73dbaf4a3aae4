/*
 * Builds a ParticleEmitter from a "generic-emitter" element. Nine required and two optional
 * attributes set its spawn timing, speed, angle and count values. Four optional modifier chains
 * follow as child elements, then an optional spawn geometry. parse casts its target to
 * SceneParserContext and delegates to createGenericEmitter, which calls loadChain per chain slot
 * and SpawnGeometryLoader for the shape.
 */
package com.dalnovel.particles.loader;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.node.Behavior;
import com.dalnovel.node.Chain;
import com.dalnovel.node.PositionSource;
import com.dalnovel.particle.ParticleEmitter;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.effects.ModifierSequenceParser;

public class GenericEmitterLoader extends NamedParser {
    public GenericEmitterLoader() {
        super(EMITTER_NAME);
    }

    private static final String EMITTER_NAME = "generic-emitter";

    private static Behavior createGenericEmitter(XmlParsingContext context, SceneParserContext target) {
        AttributeReader attributes = context.expectStart(EMITTER_NAME);
        float spawnIntervalMin = attributes.requireFloat("spawnIntervalMin");
        float spawnIntervalMax = attributes.requireFloat("spawnIntervalMax");
        float minSpeed = attributes.requireFloat("minSpeed");
        float maxSpeed = attributes.requireFloat("maxSpeed");
        float minAngle = attributes.requireFloat("minAngle");
        float maxAngle = attributes.requireFloat("maxAngle");
        float minLifetime = attributes.requireFloat("minLifetime");
        float maxLifetime = attributes.requireFloat("maxLifetime");
        int maxCount = attributes.requireInt("maxCount");
        // Only initialCount (default 1) and tapRadius (default 0) may be omitted.
        int initialCount = attributes.getInt("initialCount", 1);
        float tapRadius = attributes.getFloat("tapRadius", 0);
        ParticleEmitter s = new ParticleEmitter();
        // Values are copied through setters whose names differ from the attributes, and the
        // pairing follows these calls: for example, minLifetime feeds setMinY.
        s.setMinInterval(spawnIntervalMin);
        s.setMaxInterval(spawnIntervalMax);
        s.setMinAngle(minAngle);
        s.setMaxAngle(maxAngle);
        s.setMinSpeed(minSpeed);
        s.setMaxSpeed(maxSpeed);
        s.setMinY(minLifetime);
        s.setMaxY(maxLifetime);
        s.setMaxCount(initialCount);
        s.setParticlesPerSpawn(maxCount);
        s.setKillRadius(tapRadius);
        // Chain elements are looked for in this fixed order before the geometry, and absent ones
        // stay null.
        s.setStartChain(loadChain("on-spawn", context, target));
        s.setActiveChain(loadChain("on-lifespan", context, target));
        s.setStopChain(loadChain("on-out-of-area", context, target));
        s.setLoopChain(loadChain("on-touch", context, target));

        // SpawnGeometryLoader returns null for an unrecognized type; setShape is then skipped and
        // the emitter keeps whatever shape it was constructed with.
        PositionSource shape = (PositionSource) context.withTarget(target).startWith(SpawnGeometryLoader.class).parse();
        if (shape != null) {
            s.setShape(shape);
        }
        context.expectEnd(EMITTER_NAME);
        return s;
    }

    /**
     * Returns null without consuming input unless the current element is identifier.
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
        return createGenericEmitter(context, (SceneParserContext) targetObject);
    }
}
