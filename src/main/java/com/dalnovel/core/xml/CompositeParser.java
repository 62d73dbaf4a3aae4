/*
 * Base for parsers standing for several others: its name set is the union of the names of each
 * listed parser class, fetched through the context's cache and made read-only.
 */
package com.dalnovel.core.xml;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class CompositeParser implements Parser {
    private Set names = new HashSet();

    public CompositeParser(XmlParsingContext context, List classes) {
        Iterator it = classes.iterator();
        while (it.hasNext()) {
            this.names.addAll(context.parserFor((Class) it.next()).getNames());
        }
        this.names = Collections.unmodifiableSet(this.names);
    }

    @Override
    public final Set getNames() {
        return this.names;
    }
}
