package com.dalnovel.b.i.b.bindpoint;

import com.dalnovel.core.xml.ChainedParser;
import com.dalnovel.core.xml.ParserFactory;
import com.dalnovel.core.xml.XmlParsingContext;

/**
 * Reads bindpoint definitions.
 */
public class BindpointSet extends ChainedParser {
    /**
     * Creates a new bindpoint set.
     *
     * @param context
     *      the XML parsing context to read from.
     */
    public BindpointSet(final XmlParsingContext context) {
        // A value node may come from either a named bindpoint element or a constant float element.
        super(context, ParserFactory.of(BindpointLoader.class)
                                    .add(FloatLoader.class)
                                    .getClasses());
    }
}
