/*
 * Builds a flocking ParticleSystem from a "flock-emitter" element. Fifteen optional numeric
 * attributes are read with defaults and copied onto the system, then up to four modifier chains
 * are read from child elements before the closing tag. parse casts the target to
 * SceneParserContext and delegates to createFlockEmitter, which calls loadChain once per chain
 * slot.
 */
package com.dalnovel.particles.loader;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.node.Behavior;
import com.dalnovel.node.Chain;
import com.dalnovel.particle.ParticleSystem;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.effects.ModifierSequenceParser;

public class FlockEmitterLoader extends NamedParser {
    public FlockEmitterLoader() {
        super(EMITTER_NAME);
    }

    private static final String EMITTER_NAME = "flock-emitter";

    private static Behavior createFlockEmitter(XmlParsingContext context, SceneParserContext target) {
        AttributeReader attributes = context.expectStart(EMITTER_NAME);
        // Every attribute is optional, so a bare flock-emitter element yields a 400 by 400 area,
        // 100 particles and a neighbour count of 2.
        float width = attributes.getFloat("width", 400);
        float height = attributes.getFloat("height", 400);
        float accel = attributes.getFloat("accel", 1);
        float spacing = attributes.getFloat("spacing", 20);
        float maxSpeed = attributes.getFloat("max-speed", 100);
        float maxSpeedDamping = attributes.getFloat("max-speed-damping", 1);
        float bounceSpeed = attributes.getFloat("bounce-speed", 20);
        float gravity = attributes.getFloat("gravity", 1);
        float randomizeDelay = attributes.getFloat("randomize-delay", 5);
        int nbCount = attributes.getInt("nb-count", 2);
        int count = attributes.getInt("count", 100);
        // The escape settings default to 0, except escape-prob, which defaults to 1.
        float escapeMaxDist = attributes.getFloat("escape-max-dist", 0);
        float escapeAccel = attributes.getFloat("escape-accel", 0);
        float escapeProb = attributes.getFloat("escape-prob", 1);
        float escapeAngleVar = attributes.getFloat("escape-angle-var", 0);
        ParticleSystem s = new ParticleSystem();
        // Attribute names differ from the setters they feed, and the pairing follows these calls:
        // for example, spacing goes to setNeighbourRadius and max-speed goes to setBoundsX.
        s.setWidth(width);
        s.setHeight(height);
        s.setSteerStrength(accel);
        s.setNeighbourRadius(spacing);
        s.setBoundsX(maxSpeed);
        s.setBounceFactor(maxSpeedDamping);
        s.setEdgeStrength(bounceSpeed);
        s.setCenterPull(gravity);
        s.setSpawnInterval(randomizeDelay);
        s.setNeighbourCount(nbCount);
        s.setParticleCount(count);
        s.setAttractRadius(escapeMaxDist);
        s.setFalloffExponent(escapeAccel);
        s.setAttractStrength(escapeProb);
        s.setWanderAngle(escapeAngleVar);
        // Chains are looked for in this fixed order, and any absent one stays null.
        s.setStartChain(loadChain("on-spawn", context, target));
        s.setActiveChain(loadChain("on-lifespan", context, target));
        s.setStopChain(loadChain("on-out-of-area", context, target));
        s.setLoopChain(loadChain("on-touch", context, target));


        context.expectEnd(EMITTER_NAME);
        return s;
    }

    /**
     * Yields null without consuming input when the current element is not identifier; otherwise it
     * returns the Chain parsed from the modifiers between that element's start and end tags.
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

        }
        return chain;
    }

    @Override
    public final Object parse(final XmlParsingContext context, final Object targetObject) {
        return createFlockEmitter(context, (SceneParserContext) targetObject);
    }
}
