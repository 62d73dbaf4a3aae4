/*
 * Carries out each ParseChain call by handing the context's current candidate parsers and target
 * to the matching XmlParsingContext method. Results of repeated parses go into the given stack, or
 * are dropped when none is given.
 */
package com.dalnovel.core.xml;

import com.dalnovel.collections.PoolableStack;

import java.util.HashMap;

final class ParseChainImpl implements ParseChain {

    final XmlParsingContext context;

    ParseChainImpl(XmlParsingContext context) {
        this.context = context;
    }

    @Override
    public final ParseChain addParser(Class cls) {
        // Adds to the candidates chosen by startWith; a name that is already present throws.
        this.context.register(this.context.parserFor(cls));
        return this;
    }

    @Override
    public final void parseRepeated(PoolableStack poolableStack) {
        // The map is copied because a nested parser may call startWith, which clears parsersByName
        // while this loop still needs the outer candidates; target is read once here, so the
        // parent stays fixed for the whole call.
        this.context.parseRepeated(new HashMap(this.context.parsersByName), this.context.target, poolableStack);
    }

    @Override
    public final void parseThenRepeat(PoolableStack poolableStack) {
        this.context.parseThenRepeat(new HashMap(this.context.parsersByName), this.context.target, poolableStack);
    }

    @Override
    public final Object parse() {
        return this.context.parseElement(new HashMap(this.context.parsersByName), this.context.target);
    }

    @Override
    public final Object parseOptional() {
        return this.context.parseOptional(new HashMap(this.context.parsersByName), this.context.target, null);
    }

    @Override
    public final Object parseOptional(Object fallback) {
        return this.context.parseOptional(new HashMap(this.context.parsersByName), this.context.target, fallback);
    }

    @Override
    public final void parseRepeated() {
        this.context.parseRepeated(new HashMap(this.context.parsersByName), this.context.target, null);
    }

    @Override
    public final void parseThenRepeat() {
        this.context.parseThenRepeat(new HashMap(this.context.parsersByName), this.context.target, null);
    }
}
