/*
 * Fluent step after a start: add more candidate parsers, then parse one element, an optional one,
 * or a run of elements.
 */
package com.dalnovel.core.xml;

import com.dalnovel.collections.PoolableStack;

public interface ParseChain {

    ParseChain addParser(Class cls);

    void parseRepeated(PoolableStack poolableStack);

    void parseThenRepeat(PoolableStack poolableStack);

    Object parse();

    Object parseOptional();

    Object parseOptional(Object fallback);

    void parseRepeated();

    void parseThenRepeat();
}
