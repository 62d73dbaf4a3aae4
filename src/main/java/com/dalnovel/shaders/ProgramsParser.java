/*
 * Reads the <programs> wrapper and runs ProgramParser on each <program> child, with the scene
 * context as target. Each program registers itself, so this returns null.
 */
package com.dalnovel.shaders;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.parser.SceneParserContext;

/** Parser for &lt;programs&gt; nodes. */
public class ProgramsParser extends NamedParser {

    /** Creates a ProgramsParser. */
    public ProgramsParser() {
        super("programs");
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {

        final SceneParserContext context = (SceneParserContext) target;

        parsingContext.expectStart("programs");

        // Programs are parsed one after another in document order.
        parsingContext
            .withTarget(context)
            .startWith(ProgramParser.class)
            .parseRepeated();

        parsingContext.expectEnd("programs");

        return null;
    }
}
