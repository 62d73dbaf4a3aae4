/*
 * Reads a vector element into a plain Vector value rather than a node: x and y are required floats
 * and z defaults to 0, so <vector x="1" y="2"/> yields (1, 2, 0).
 */
package com.dalnovel.scene.value;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.geometry.Vector;

public class Vector3Loader extends NamedParser {
    private static final String SECTION = "vector";

    public Vector3Loader() { super(SECTION); }

    private static Vector loadVector3(XmlParsingContext context) {
        Vector v = Vector.zero();
        AttributeReader at = context.expectStart(SECTION);
        v.setXYZ(
                at.requireFloat("x"),
                at.requireFloat("y"),
                at.getFloat("z", 0)
        );
        context.expectEnd(SECTION);
        return v;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object target) {
        Vector v = Vector.zero();
        AttributeReader at = context.expectStart(SECTION);
        v.setXYZ(
                at.requireFloat("x"),
                at.requireFloat("y"),
                at.getFloat("z", 0)
        );
        // No nested elements are read, so the closing tag is expected right after the attributes.
        context.expectEnd(SECTION);
        return v;
    }
}
