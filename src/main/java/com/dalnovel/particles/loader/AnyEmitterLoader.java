/*
 * Builds a particle Behavior from an "any-emitter" element by instantiating the class named in its
 * "class" attribute, then attaching up to four optional modifier chains read from child elements.
 * parse casts its target to SceneParserContext and delegates to createAnyEmitter, which calls
 * loadChain once per chain slot. Reflection failures are rethrown unchecked, so callers only see a
 * RuntimeException.
 */
package com.dalnovel.particles.loader;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.node.Behavior;
import com.dalnovel.node.Chain;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.effects.ModifierSequenceParser;

public class AnyEmitterLoader extends NamedParser {
    public AnyEmitterLoader() {
        super(EMITTER_NAME);
    }

    private static final String EMITTER_NAME = "any-emitter";

    private static Behavior createAnyEmitter(XmlParsingContext context, SceneParserContext target) {
        try {
        // Factory pattern: create a behavior from the class named in the "class" attribute
        AttributeReader attributes = context.expectStart(EMITTER_NAME);
        String className = attributes.requireString("class");
        // asSubclass throws ClassCastException when the named class does not extend Behavior, and
        // that exception is not caught below; newInstance needs an accessible no-argument
        // constructor.
        Class<? extends Behavior> behaviorClass = Class.forName(className).asSubclass(Behavior.class);
        Behavior s = behaviorClass.newInstance();

        // Each chain is looked for in this fixed order, and an absent element leaves that chain
        // null.
        s.setStartChain(loadChain("on-spawn", context, target));
        s.setActiveChain(loadChain("on-lifespan", context, target));
        s.setStopChain(loadChain("on-out-of-area", context, target));
        s.setLoopChain(loadChain("on-touch", context, target));
        context.expectEnd(EMITTER_NAME);
        return s;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null without consuming input when the current element is not identifier; otherwise
     * it parses the modifier sequence between that element's start and end tags.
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
        return createAnyEmitter(context, (SceneParserContext) targetObject);
    }
}
