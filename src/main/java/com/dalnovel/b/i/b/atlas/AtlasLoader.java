/*
 * Reads one atlas element. Its image attribute is resolved against the base path held in the first
 * half of the incoming pair, and each nested texture element is then parsed with that resolved
 * path and the scene context. The method returns null, so the parsed textures reach the program
 * only through the texture parser's updates to the scene context.
 */
package com.dalnovel.b.i.b.atlas;

import com.dalnovel.core.Pair;
import com.dalnovel.core.UnixPath;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.parser.SceneParserContext;

/**
 * Parses atlas texture definitions.
 */
public class AtlasLoader extends NamedParser {
    private static final String NAME = "atlas";

    public AtlasLoader() {
        super(NAME);
    }

    private static Void loadAtlas(XmlParsingContext context, Pair<UnixPath, SceneParserContext> data) {
        AttributeReader reader = context.expectStart(NAME);
        // The image value is resolved from the base path in data, and the result is turned into a
        // string before it is handed to the texture elements.
        UnixPath texPath = data.getFirst().resolve(new UnixPath(reader.requireString("image")));

        context.withTarget(Pair.obtain(texPath.toString(), data.getSecond()))
               .startWith(TextureLoader.class)
               .parseRepeated();

        context.expectEnd(NAME);
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object parse(XmlParsingContext context, Object data) {
        // The cast expects the path and scene-context pair that AtlasesLoader forwards unchanged.
        return loadAtlas(context, (Pair<UnixPath, SceneParserContext>) data);
    }
}
