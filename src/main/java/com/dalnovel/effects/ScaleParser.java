/*
 * Reads one <scale> element and returns a LerpAction built from four required float attributes: a
 * start and an end scale, plus a duration range given by min-duration and max-duration.
 */
package com.dalnovel.effects;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.particle.effect.LerpAction;

/** Parser for &lt;scale&gt; element. Produces a {@link LerpAction}. */
public class ScaleParser extends NamedParser {

    private static final String NAME = "scale";

    /** Create a scale parser. */
    public ScaleParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {

        final AttributeReader attributes = parsingContext.expectStart(NAME);

        final float startScale = attributes.requireFloat("start");
        final float endScale = attributes.requireFloat("end");
        final float minDuration = attributes.requireFloat("min-duration");
        final float maxDuration = attributes.requireFloat("max-duration");

        // Argument order matters: both scales come first, then the two duration bounds. For
        // example, start=1, end=2, min-duration=0.5, max-duration=1 gives LerpAction(1, 2, 0.5,
        // 1).
        final LerpAction action = new LerpAction(startScale, endScale, minDuration, maxDuration);

        parsingContext.expectEnd(NAME);

        return action;
    }

}
