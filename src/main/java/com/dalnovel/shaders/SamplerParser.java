/*
 * Reads a <sampler> element and returns its required name attribute as a plain String.
 * ProgramParser casts the collected results to String and checks them for duplicates.
 */
package com.dalnovel.shaders;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;

/** Parser for &lt;sampler&gt; elements. */
public class SamplerParser extends NamedParser {

    private static final String NAME = "sampler";

    /** Creates a SamplerParser. */
    public SamplerParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {

        AttributeReader attributes = parsingContext.expectStart(NAME);

        final String name = attributes.requireString("name");

        parsingContext.expectEnd(NAME);

        return name;
    }
}
