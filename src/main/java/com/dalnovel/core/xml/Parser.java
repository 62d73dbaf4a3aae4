/*
 * Parses one element under a parent; lists the names it handles.
 */
package com.dalnovel.core.xml;

import java.util.Set;

public interface Parser {
    Object parse(XmlParsingContext context, Object parent);

    Set getNames();
}
