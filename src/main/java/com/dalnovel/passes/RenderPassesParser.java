/*
 * Reads the <renderpasses> wrapper and parses its <defaultpass> child with a single parse() call,
 * passing the scene context through. Returns null, because the child registers its own pass.
 */
package com.dalnovel.passes;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.parser.SceneParserContext;

/** Parser for &lt;renderpasses&gt; nodes. */
public class RenderPassesParser extends NamedParser {

    private static final String NAME = "renderpasses";

    /** Creates a RenderPassesParser. */
    public RenderPassesParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {

        final SceneParserContext context = (SceneParserContext) target;

        parsingContext.expectStart(NAME);

        parsingContext
            .withTarget(context)
            .startWith(DefaultPassParser.class)
            .parse();

        parsingContext.expectEnd(NAME);

        return null;
    }
}
