/*
 * Reads a bindpoint element and returns the input node that the scene context holds for its id. It
 * asks for a float-valued bindpoint with zero as the default value. Only the id attribute is read.
 */
package com.dalnovel.b.i.b.bindpoint;

import com.dalnovel.animation.InputNode;
import com.dalnovel.animation.Node;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.parser.SceneParserContext;

/**
 * Parses input bindpoints.
 */
public class BindpointLoader extends NamedParser {
    private static final String NAME = "bindpoint";

    public BindpointLoader() {
        super(NAME);
    }

    private static Node createBindpoint(XmlParsingContext context, SceneParserContext data) {
        AttributeReader reader = context.expectStart(NAME);
        String name = reader.requireString("id");
        MutableFloat defVal = MutableFloat.zero();

        // Whether an id already seen yields the existing node or a new one is decided by
        // getOrAddBindpoint in the scene context.
        InputNode node = data.getOrAddBindpoint(MutableFloat.class, name, defVal);

        context.expectEnd(NAME);
        return node;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object data) {
        return createBindpoint(context, (SceneParserContext) data);
    }
}
