/*
 * Turns a bindpoint element into the scene's Vector input node for its id, reading only the
 * required id attribute and expecting the closing tag straight after the opening one.
 */
package com.dalnovel.scene.value;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.InputNode;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Vector;
import com.dalnovel.scene.parser.SceneParserContext;

public class BindpointLoader extends NamedParser {
    private static final String SECTION = "bindpoint";

    public BindpointLoader() { super(SECTION); }

    private static Node loadBindpoint(XmlParsingContext context, SceneParserContext parent) {
        String id = context
                .expectStart(SECTION)
                .requireString("id");

        InputNode bindpoint = parent.getOrAddBindpoint(Vector.class, id, Vector.zero());
        context.expectEnd(SECTION);
        return bindpoint;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object target) {
        String id = context
                .expectStart(SECTION)
                .requireString("id");

        // The cast throws ClassCastException unless target is a SceneParserContext; Vector.zero()
        // is the start value used only when the scene has no bindpoint of this id yet.
        InputNode bindpoint = ((SceneParserContext)target).getOrAddBindpoint(Vector.class, id, Vector.zero());
        context.expectEnd(SECTION);
        return bindpoint;
    }
}
