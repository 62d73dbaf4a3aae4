/*
 * Begins a parse chain by clearing the context's candidate parsers and registering the given
 * classes, then returns the context's single shared chain.
 */
package com.dalnovel.core.xml;

import java.util.List;

final class ParseRootImpl implements ParseRoot {

    final XmlParsingContext context;

    ParseRootImpl(XmlParsingContext context) {
        this.context = context;
    }

    @Override
    public final ParseChain startWith(Class cls) {
        // Clearing drops candidates left over from any earlier chain.
        this.context.parsersByName.clear();
        this.context.register(this.context.parserFor(cls));
        return this.context.chain;
    }

    @Override
    public final ParseChain startWithAll(List list) {
        this.context.parsersByName.clear();
        for (Class parserClass : (List<Class>) list) {
            this.context.register(this.context.parserFor(parserClass));
        }
        return this.context.chain;
    }
}
