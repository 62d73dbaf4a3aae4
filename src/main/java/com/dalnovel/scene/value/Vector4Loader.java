/*
 * Reads a vector element into a constant node from the scene's node factory, with every coordinate
 * optional: x, y and z default to 0 and w to 1, so <vector x="2"/> yields the constant (2, 0, 0,
 * 1).
 */
package com.dalnovel.scene.value;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Vector;
import com.dalnovel.scene.parser.SceneParserContext;

public class Vector4Loader extends NamedParser {
    private static final String SECTION = "vector";

    public Vector4Loader() { super(SECTION); }

    private static Node loadVector4(XmlParsingContext context, SceneParserContext parent) {
        AttributeReader at = context.expectStart(SECTION);

        float x = at.getFloat("x", 0);
        float y = at.getFloat("y", 0);
        float z = at.getFloat("z", 0);
        float w = at.getFloat("w", 1);

        Node c = parent.getRenderContext().getNodeFactory().constant(Vector.ofXYZW(x, y, z, w));
        context.expectEnd(SECTION);
        return c;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object target) {
        // The target must be a SceneParserContext, since the node factory comes from its render context.
        SceneParserContext parent = (SceneParserContext) target;
        AttributeReader at = context.expectStart(SECTION);

        float x = at.getFloat("x", 0);
        float y = at.getFloat("y", 0);
        float z = at.getFloat("z", 0);
        // w defaults to 1 rather than 0, so an element with no attributes gives (0, 0, 0, 1).
        float w = at.getFloat("w", 1);

        // The vector is handed to the node factory's constant, and the closing tag must follow at
        // once since no nested element is read.
        Node c = parent.getRenderContext().getNodeFactory().constant(Vector.ofXYZW(x, y, z, w));
        context.expectEnd(SECTION);
        return c;
    }
}
