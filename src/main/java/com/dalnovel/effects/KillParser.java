/*
 * Reads one <kill> element and returns a fresh OnceAction for it.
 */
package com.dalnovel.effects;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.particle.effect.OnceAction;

/** Parser for &lt;kill&gt; element. */
public class KillParser extends NamedParser {

    private static final String NAME = "kill";

    /** Create a kill parser. */
    public KillParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {
        // The attributes returned by expectStart are ignored, since the action takes no
        // parameters.
        parsingContext.expectStart(NAME);

        final OnceAction action = new OnceAction();

        parsingContext.expectEnd(NAME);

        return action;
    }
}
