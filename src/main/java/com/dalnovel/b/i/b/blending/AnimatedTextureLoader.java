/*
 * Builds an animated material from an animated-texture element. It reads the sampler uniform name
 * and texture unit, parses a bindpoint as the timer, and collects the sub-texture samplers. These
 * are combined with the material name and shader program taken from the MaterialBindings passed
 * in. MaterialLoader later checks the returned material's sampler name and unit against the shader
 * and against the other textures of the same material.
 */
package com.dalnovel.b.i.b.blending;

import com.dalnovel.animation.Node;
import com.dalnovel.collections.ObjectStack;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.render.TextureSampler;
import com.dalnovel.render.AnimatedMaterial;
import com.dalnovel.render.Material;
import com.dalnovel.b.i.b.bindpoint.BindpointLoader;

/**
 * Parses animated textures.
 */
public class AnimatedTextureLoader extends NamedParser {
    private static final String NAME = "animated-texture";

    public AnimatedTextureLoader() {
        super(NAME);
    }

    /**
     * The first nested element is parsed as a bindpoint and becomes the animation timer. The
     * sub-texture elements after it each add one texture sampler to textureMappings.
     */
    private static Material createAnimatedTexture(XmlParsingContext context, MaterialBindings data) {
        AttributeReader reader = context.expectStart(NAME);
        String uniformName = reader.requireString("sampler");
        // A missing unit attribute gives unit 0, so two textures in one material that both omit it
        // clash in MaterialLoader's duplicate-unit check.
        int unit = reader.getInt("unit", 0);

        // The bindpoint parser gets the scene context rather than the bindings, because
        // BindpointLoader casts its data to SceneParserContext.
        Node timer = (Node) context.withTarget(data.getSceneContext())
                                   .startWith(BindpointLoader.class)
                                   .parse();

        ObjectStack<TextureSampler> textureMappings = ObjectStack.obtain();
        // Sub-textures receive the bindings themselves and add their samplers to textureMappings.
        context.withTarget(data)
               .startWith(SubTextureLoader.class)
               .parseRepeated(textureMappings);

        AnimatedMaterial material = new AnimatedMaterial(data.getName(),
                                                         textureMappings,
                                                         uniformName,
                                                         unit,
                                                         data.getProgram(),
                                                         timer);

        context.expectEnd(NAME);
        return material;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object data) {
        return createAnimatedTexture(context, (MaterialBindings) data);
    }
}
