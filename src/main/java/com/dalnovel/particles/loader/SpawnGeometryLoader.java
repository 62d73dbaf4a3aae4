/*
 * Parses a "spawn-geometry" element into a PositionSource chosen by its type attribute, compared
 * case-insensitively. "point" gives a FixedPosition, and "h-line" gives a RandomPosition of the
 * required width. Any other type still consumes the element but yields null.
 */
package com.dalnovel.particles.loader;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.node.FixedPosition;
import com.dalnovel.node.PositionSource;
import com.dalnovel.node.RandomPosition;

public class SpawnGeometryLoader extends NamedParser {
    public SpawnGeometryLoader() {
        super(GEOMETRY_NAME);
    }

    private static final String GEOMETRY_NAME = "spawn-geometry";

    private static PositionSource createSpawnGeometry(XmlParsingContext context) {
        // Unknown geometry types yield null
        PositionSource geometry = null;
        AttributeReader attributes = context.expectStart(GEOMETRY_NAME);
        String geometryType = attributes.requireString("type");
        if (geometryType.equalsIgnoreCase("point")) {
            geometry = new FixedPosition();
        } else if (geometryType.equalsIgnoreCase("h-line")) {
            // width is required only for h-line, so a point element may omit it.
            float width = attributes.requireFloat("width");
            geometry = new RandomPosition(width);
        }

        context.expectEnd(GEOMETRY_NAME);
        return geometry;
    }

    @Override
    public final Object parse(final XmlParsingContext context, final Object targetObject) {
        // targetObject is ignored because building the geometry needs no scene context.
        return createSpawnGeometry(context);
    }
}
