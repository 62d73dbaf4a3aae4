/*
 * Reads one <shake> element and returns a RotateAction built from its required radius and
 * shake-time float attributes.
 */
package com.dalnovel.effects;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.particle.effect.RotateAction;

/** Parser for &lt;shake&gt; element. Produces a {@link RotateAction}. */
public class ShakeParser extends NamedParser {

    private static final String NAME = "shake";

    /** Create a shake parser. */
    public ShakeParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {

        final AttributeReader attributes = parsingContext.expectStart(NAME);

        // The radius attribute becomes the arc argument of the RotateAction, and shake-time
        // becomes its time argument.
        final float arc = attributes.requireFloat("radius");
        final float time = attributes.requireFloat("shake-time");

        final RotateAction action = new RotateAction(arc, time);

        parsingContext.expectEnd(NAME);

        return action;
    }

}
