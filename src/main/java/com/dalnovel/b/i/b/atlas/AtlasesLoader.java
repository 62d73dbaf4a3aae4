/*
 * Reads the atlases wrapper element and parses each atlas element inside it, passing every one the
 * same base path and scene-context pair it received. It returns null, so callers get no value from
 * it.
 */
package com.dalnovel.b.i.b.atlas;

import com.dalnovel.core.Pair;
import com.dalnovel.core.UnixPath;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.parser.SceneParserContext;

/**
 * Parses atlas texture definitions.
 */
public class AtlasesLoader extends NamedParser {
    private static final String NAME = "atlases";

    public AtlasesLoader() {
        super(NAME);
    }

    private static Void loadAtlases(XmlParsingContext context, Pair<UnixPath, SceneParserContext> data) {
        context.expectStart(NAME);

        // No new target is built here; each AtlasLoader casts and uses the caller's pair directly.
        context.withTarget(data)
               .startWith(AtlasLoader.class)
               .parseRepeated();

        context.expectEnd(NAME);
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object parse(XmlParsingContext context, Object data) {
        return loadAtlases(context, (Pair<UnixPath, SceneParserContext>) data);
    }
}
