/*
 * Reads a <dependency> element and hands the same PassBinding to each <pass> child in turn, so
 * every referenced pass is added under the binding's command. Returns null.
 */
package com.dalnovel.passes;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;

/** Parser for &lt;dependency&gt; elements. */
public class DependencyParser extends NamedParser {

    private static final String NAME = "dependency";

    /** Creates a DependencyParser. */
    public DependencyParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {

        final PassBinding bindings = (PassBinding) target;

        parsingContext.expectStart(NAME);

        parsingContext
            .withTarget(bindings)
            .startWith(PassParser.class)
            .parseRepeated();

        parsingContext.expectEnd(NAME);

        return null;
    }
}
