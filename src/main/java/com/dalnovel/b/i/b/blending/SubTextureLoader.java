/*
 * Parses a sub-texture element into a TextureSampler: the required asset attribute names the
 * texture, and an optional params child gives the sampler state. Without that child,
 * SamplerState.createDefault is used. An asset starting with "@" is looked up as a texture-atlas
 * entry through the scene context reached from the MaterialContext, and the entry supplies both
 * the real texture name and the uv mapping. The texture is then loaded through the render
 * context's loader and paired with the sampler state.
 */
package com.dalnovel.b.i.b.blending;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.Texture;
import com.dalnovel.render.SamplerState;
import com.dalnovel.render.TextureSampler;
import com.dalnovel.scene.parser.AtlasTexture;

public class SubTextureLoader extends NamedParser {
    private static final String NAME = "sub-texture";

    public SubTextureLoader() {
        super(NAME);
    }

    /**
     * Same steps as parse, with the context already typed as MaterialContext.
     */
    private static TextureSampler loadSubTexture(XmlParsingContext xmlParsingContext, MaterialContext ctx) {
        TextureSampler tex;

        SamplerState params;
        Texture texture;
        AtlasTexture atlas;

        String name;

        name = xmlParsingContext.expectStart(NAME).requireString("asset");

        params = (SamplerState) xmlParsingContext
                .withTarget(ctx).startWith(ParamsLoader.class).parseOptional();

        if (params == null) {
            params = SamplerState.createDefault();
        }

        // "@name" refers to an entry of a texture atlas
        if (name != null && name.startsWith("@")) {
            // The substring drops the marker, so "@leaf" is looked up as atlas entry "leaf", and
            // that entry's own name then replaces the asset string.
            atlas = ctx.getSceneContext().getAtlasTexture(name.substring(1));
            name = atlas.getName();
            params.getUvTransform().copyFrom(atlas.getMapping());
        }

        texture = (name != null) ? ctx.getSceneContext().getRenderContext().getLoader().loadTexture(name) : null;
        tex = new TextureSampler(texture, params);

        xmlParsingContext.expectEnd(NAME);

        return tex;
    }

    @Override
    public final Object parse(XmlParsingContext xmlParsingContext, Object obj) {
        MaterialContext ctx;
        TextureSampler tex;
        AttributeReader attrs;

        SamplerState params;
        Texture texture;
        AtlasTexture atlas;

        String name;

        ctx = (MaterialContext) obj;

        attrs = xmlParsingContext.expectStart(NAME);

        name = attrs.requireString("asset");

        params = (SamplerState) xmlParsingContext
                .withTarget(ctx).startWith(ParamsLoader.class).parseOptional();

        // Without a params child, the state from createDefault is used, and any atlas mapping is
        // copied into its uv transform.
        if (params == null) {
            params = SamplerState.createDefault();
        }

        // "@name" refers to an entry of a texture atlas
        if (name != null && name.startsWith("@")) {
            // For "@foo" the atlas entry foo supplies the real texture name, and its mapping is
            // copied into the uv transform, replacing any uv transform given in params.
            atlas = ctx.getSceneContext().getAtlasTexture(name.substring(1));
            name = atlas.getName();
            params.getUvTransform().copyFrom(atlas.getMapping());
        }

        // Only a non-null name reaches loadTexture; otherwise the sampler is built with a null
        // texture.
        texture = (name != null) ? ctx.getSceneContext().getRenderContext().getLoader().loadTexture(name) : null;
        tex = new TextureSampler(texture, params);

        xmlParsingContext.expectEnd(NAME);

        return tex;
    }
}
