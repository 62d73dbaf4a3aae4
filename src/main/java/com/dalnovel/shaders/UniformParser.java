/*
 * Reads a <uniform> element and returns a Pair of its required name and its UniformType.
 */
package com.dalnovel.shaders;

import com.dalnovel.core.Pair;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.UniformType;

/** Parser for &lt;uniform&gt; elements. */
public class UniformParser extends NamedParser {

    private static final String NAME = "uniform";

    /** Creates a UniformParser. */
    public UniformParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {

        AttributeReader attributes = parsingContext.expectStart(NAME);

        final String name = attributes.requireString("name");
        // type defaults to FLOAT. The value must match an enum constant name exactly, because
        // valueOf throws IllegalArgumentException otherwise, so "float" fails.
        final UniformType type = UniformType.valueOf(attributes.getString("type", "FLOAT"));

        final Pair<String, UniformType> result = new Pair<>(name, type);

        parsingContext.expectEnd(NAME);

        return result;
    }
}
