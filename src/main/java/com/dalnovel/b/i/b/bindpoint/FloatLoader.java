/*
 * Reads a float element and returns a constant node built around its value by the render context's
 * node factory; the value defaults to 0 when the attribute is absent.
 */
package com.dalnovel.b.i.b.bindpoint;

import com.dalnovel.animation.Node;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.parser.SceneParserContext;

/**
 * Parses float value definitions.
 */
public class FloatLoader extends NamedParser {
    private static final String NAME = "float";

    public FloatLoader() {
        super(NAME);
    }

    private static Node createFloat(XmlParsingContext context, SceneParserContext data) {
        AttributeReader reader = context.expectStart(NAME);
        float value = reader.getFloat("value", 0);

        // The node is only returned and not registered in the scene context, so it has no name and
        // only the caller can reach it.
        Node node = data.getRenderContext().getNodeFactory().constant(MutableFloat.of(value));

        context.expectEnd(NAME);
        return node;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object data) {
        return createFloat(context, (SceneParserContext) data);
    }
}
