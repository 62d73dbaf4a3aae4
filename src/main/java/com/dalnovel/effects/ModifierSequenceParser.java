/*
 * Reads a <modifier-sequence> element and gathers each kill, delay, shake or scale child's action
 * into a stack in the order parsed. It then wraps them in a Chain that also carries the
 * block-simulation flag. The target must be a SceneParserContext, and it is passed unchanged to
 * the child parsers.
 */
package com.dalnovel.effects;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.collections.ObjectStack;
import com.dalnovel.node.Chain;
import com.dalnovel.scene.parser.SceneParserContext;

/** Parser for &lt;modifier-sequence&gt; element. */
public class ModifierSequenceParser extends NamedParser {

    private static final String NAME = "modifier-sequence";

    /** Creates a modifier sequence parser. */
    public ModifierSequenceParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {
        SceneParserContext context = (SceneParserContext) target;

        final AttributeReader attributes = parsingContext.expectStart(NAME);

        // Defaults to false when the attribute is absent.
        final boolean blockSimulation = attributes.getBoolean("block-simulation", false);

        final ObjectStack effects = ObjectStack.obtain();

        parsingContext.withTarget(context)
            .startWith(KillParser.class)
            .addParser(DelayParser.class)
            .addParser(ShakeParser.class)
            .addParser(ScaleParser.class)
            .parseRepeated(effects);

        // An element with no recognised children yields null rather than an empty Chain, so
        // callers must handle a null result.
        final Chain effect = effects.isEmpty() ? null : new Chain(effects, blockSimulation);

        parsingContext.expectEnd(NAME);

        return effect;
    }

}
