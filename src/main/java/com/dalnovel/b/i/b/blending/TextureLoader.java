/*
 * Parses a texture element into a TextureMaterial tied to the enclosing material's name and shader
 * program. The sampler attribute is required, while asset and unit are optional. An optional
 * params child supplies the SamplerState; otherwise SamplerState.createDefault is used. As with
 * sub-textures, an asset starting with "@" is resolved through the scene's texture atlas, which
 * gives the texture name and overwrites the uv transform. With no asset, the material gets a null
 * texture.
 */
package com.dalnovel.b.i.b.blending;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.Texture;
import com.dalnovel.render.Material;
import com.dalnovel.render.SamplerState;
import com.dalnovel.render.TextureMaterial;
import com.dalnovel.scene.parser.AtlasTexture;

public class TextureLoader extends NamedParser {
    private static final String NAME = "texture";

    public TextureLoader() {
        super(NAME);
    }

    /**
     * Same steps as parse, with the context already typed as MaterialContext.
     */
    private static Material loadTexture(XmlParsingContext xmlParsingContext, MaterialContext ctx) {
        TextureMaterial tex;
        AttributeReader attrs;

        SamplerState params;
        Texture texture;
        AtlasTexture atlas;

        String name, sampler;
        int unit;

        texture = null;

        attrs = xmlParsingContext.expectStart(NAME);

        name = attrs.getString("asset", null);
        sampler = attrs.requireString("sampler");
        unit = attrs.getInt("unit", 0);

        params = (SamplerState) xmlParsingContext
                .withTarget(ctx).startWith(ParamsLoader.class).parseOptional();

        if (params == null) {
            params = SamplerState.createDefault();
        }

        // "@name" refers to an entry of a texture atlas
        if (name != null && name.startsWith("@")) {
            // For "@leaf", atlas entry "leaf" is used, and its name replaces the asset string
            // before the texture is loaded.
            atlas = ctx.getSceneContext().getAtlasTexture(name.substring(1));
            name = atlas.getName();
            params.getUvTransform().copyFrom(atlas.getMapping());
        }

        texture = (name != null) ? ctx.getSceneContext().getRenderContext().getLoader().loadTexture(name) : texture;
        tex = new TextureMaterial(ctx.getName(), texture, sampler, unit, params, ctx.getProgram());

        xmlParsingContext.expectEnd(NAME);

        return tex;
    }

    @Override
    public final Object parse(XmlParsingContext xmlParsingContext, Object obj) {
        MaterialContext ctx;
        TextureMaterial tex;
        AttributeReader attrs;

        SamplerState params;
        Texture texture;
        AtlasTexture atlas;

        String name, sampler;
        int unit;

        ctx = (MaterialContext) obj;

        texture = null;

        attrs = xmlParsingContext.expectStart(NAME);

        // A missing asset gives null here, which skips both the atlas lookup and the texture load
        // below.
        name = attrs.getString("asset", null);
        sampler = attrs.requireString("sampler");
        // A missing unit attribute gives unit 0; the value goes to TextureMaterial unchanged,
        // alongside the sampler name.
        unit = attrs.getInt("unit", 0);

        params = (SamplerState) xmlParsingContext
                .withTarget(ctx).startWith(ParamsLoader.class).parseOptional();

        if (params == null) {
            params = SamplerState.createDefault();
        }

        // "@name" refers to an entry of a texture atlas
        if (name != null && name.startsWith("@")) {
            // For "@foo" the atlas entry foo supplies the real texture name, and its mapping
            // overwrites the sampler's uv transform.
            atlas = ctx.getSceneContext().getAtlasTexture(name.substring(1));
            name = atlas.getName();
            params.getUvTransform().copyFrom(atlas.getMapping());
        }

        // With no asset, texture keeps the null it was given above, so null is passed on to
        // TextureMaterial.
        texture = (name != null) ? ctx.getSceneContext().getRenderContext().getLoader().loadTexture(name) : texture;
        tex = new TextureMaterial(ctx.getName(), texture, sampler, unit, params, ctx.getProgram());

        xmlParsingContext.expectEnd(NAME);

        return tex;
    }
}
