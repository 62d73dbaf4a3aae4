/*
 * Reads one <delay> element, takes its required float attributes min and max, and returns them as
 * the two bounds of a new RandomValueAction. The end tag is expected straight after the start tag,
 * so no child elements are read.
 */
package com.dalnovel.effects;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.particle.effect.RandomValueAction;

/** Parser for &lt;delay&gt; element. Produces a {@link RandomValueAction}. */
public class DelayParser extends NamedParser {

    private static final String NAME = "delay";

    /** Create a delay parser. */
    public DelayParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {
        AttributeReader attributes = parsingContext.expectStart(NAME);

        final float min = attributes.requireFloat("min");
        final float max = attributes.requireFloat("max");

        final RandomValueAction action = new RandomValueAction(min, max);

        // The end tag is matched only after the action is built, so a missing attribute fails
        // before the closing tag is consumed.
        parsingContext.expectEnd(NAME);

        return action;
    }
}
