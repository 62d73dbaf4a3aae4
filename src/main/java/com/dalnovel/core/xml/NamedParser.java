/*
 * Base for parsers that handle exactly one element name, given to the constructor.
 */
package com.dalnovel.core.xml;

import java.util.HashSet;
import java.util.Set;

public abstract class NamedParser implements Parser {
    private final Set names = new HashSet();

    protected NamedParser(String name) {
        this.names.add(name);
    }

    @Override
    public final Set getNames() {
        return this.names;
    }
}
