/*
 * Parser that, on parse, offers all its given parser classes at once and parses exactly one
 * element matched by any of them under the parent.
 */
package com.dalnovel.core.xml;

import java.util.List;

public abstract class ChainedParser extends CompositeParser {
    private List classes;

    public ChainedParser(XmlParsingContext context, List list) {
        super(context, list);
        this.classes = list;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object parent) {
        return context.withTarget(parent).startWithAll(this.classes).parse();
    }
}
