/*
 * Collects parser classes in insertion order, starting with the one given at creation; getClasses
 * hands out a copy, so later adds do not change it.
 */
package com.dalnovel.core.xml;

import java.util.ArrayList;
import java.util.List;

public final class ParserBuilder {
    private List classes = new ArrayList();

    ParserBuilder(Class cls) {
        add(cls);
    }

    public final ParserBuilder add(Class cls) {
        this.classes.add(cls);
        return this;
    }

    public final List getClasses() {
        return new ArrayList(this.classes);
    }
}
