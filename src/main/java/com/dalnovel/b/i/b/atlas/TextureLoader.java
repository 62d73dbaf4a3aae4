/*
 * Reads one texture element of an atlas and registers it in the scene context under its name,
 * together with the atlas image path received from AtlasLoader. The region attributes u, v, w and
 * h and the rotation r are folded into a projection matrix that is stored with the texture.
 */
package com.dalnovel.b.i.b.atlas;

import com.dalnovel.core.Pair;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.scene.parser.AtlasTexture;
import com.dalnovel.scene.parser.SceneParserContext;

/**
 * Parses texture atlas texture definitions.
 */
public class TextureLoader extends NamedParser {
    private static final String NAME = "texture";

    public TextureLoader() {
        super(NAME);
    }

    private static Void loadTexture(XmlParsingContext context, Pair<String, SceneParserContext> data) {
        AttributeReader reader = context.expectStart(NAME);

        String name = reader.requireString("name");

        float rotation = reader.getFloat("r", 0);
        float u = reader.getFloat("u", 0);
        float v = reader.getFloat("v", 0);
        // Width and height default to the rest of the unit range after the offset, so u = 0.25
        // with no w gives w = 0.75 and the region ends at 1.
        float w = reader.getFloat("w", 1 - u);
        float h = reader.getFloat("h", 1 - v);

        // Create the projection matrix.
        Matrix4 projection = Matrix4.obtain().setIdentity();
        projection.translate(u, v, 0);
        projection.scale(w, h, 1);
        // With r = 0 these three steps cancel out (shift by 0.5, rotate by zero, shift back),
        // leaving only the offset and the scale. A nonzero r rotates about the point (0.5, 0.5),
        // and the angle is negated before use.
        projection.translate(0.5f, 0.5f, 0);
        projection.rotateAbout(-rotation, Vector.Z_AXIS);
        projection.translate(-0.5f, -0.5f, 0);

        AtlasTexture texture = new AtlasTexture(data.getFirst(), projection);

        data.getSecond().addAtlasTexture(name, texture);

        context.expectEnd(NAME);
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object parse(XmlParsingContext context, Object data) {
        return loadTexture(context, (Pair<String, SceneParserContext>) data);
    }
}
