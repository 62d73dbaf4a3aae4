/*
 * Reads an <attrib> element and returns a Pair of its required name and integer index.
 * ProgramParser gathers these pairs into a program's attribute map.
 */
package com.dalnovel.shaders;

import com.dalnovel.core.Pair;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;

/** Parser for &lt;attrib&gt; elements. */
public class AttribParser extends NamedParser {

    private static final String NAME = "attrib";

    /** Creates a AttribParser. */
    public AttribParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {

        AttributeReader attributes = parsingContext.expectStart(NAME);

        final String name = attributes.requireString("name");

        // index is read as a string and then parsed, so a non-numeric value throws
        // NumberFormatException rather than a ParseException.
        final Integer index = Integer.parseInt(attributes.requireString("index"));

        final Pair<String, Integer> result = new Pair<>(name, index);

        parsingContext.expectEnd(NAME);

        return result;
    }
}
