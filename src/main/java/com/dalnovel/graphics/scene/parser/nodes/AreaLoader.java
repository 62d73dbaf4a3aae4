/*
 * Reads an area element whose four required float attributes become a Rectangle, which is returned
 * as the parse result.
 */
package com.dalnovel.graphics.scene.parser.nodes;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.geometry.Rectangle;

public final class AreaLoader extends NamedParser
{
    private static final String AREA_TAG = "area";

    public AreaLoader()
    {
        super(AREA_TAG);
    }

    /**
     * Same steps as parse, returning the Rectangle directly.
     */
    private static Rectangle loadArea(XmlParsingContext context)
    {
        final AttributeReader attrs;
        final float minX;
        final float maxX;
        final float minY;
        final float maxY;
        final Rectangle bounds;

        attrs = context.expectStart(AREA_TAG);
        minX = attrs.requireFloat("minX");
        maxX = attrs.requireFloat("maxX");
        minY = attrs.requireFloat("minY");
        maxY = attrs.requireFloat("maxY");

        bounds = new Rectangle(minX, maxX, minY, maxY);
        context.expectEnd(AREA_TAG);

        return bounds;
    }

    /**
     * target is not used; the context must be at the area start tag.
     */
    @Override
    public final Object parse(XmlParsingContext context, Object target)
    {
        final AttributeReader attrs;
        final float minX;
        final float maxX;
        final float minY;
        final float maxY;
        final Rectangle bounds;

        attrs = context.expectStart(AREA_TAG);
        minX = attrs.requireFloat("minX");
        maxX = attrs.requireFloat("maxX");
        minY = attrs.requireFloat("minY");
        maxY = attrs.requireFloat("maxY");

        // The constructor receives both x bounds before the y bounds, not min-x, min-y order. The
        // values are passed as read, with no check that a min is below its max.
        bounds = new Rectangle(minX, maxX, minY, maxY);
        context.expectEnd(AREA_TAG);

        return bounds;
    }
}
