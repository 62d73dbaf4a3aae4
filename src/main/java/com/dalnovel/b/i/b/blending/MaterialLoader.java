/*
 * Parses a material element into a MaterialPass and registers it in the scene context under the
 * element's id. The shader program named by the program attribute is looked up first. Then the
 * texture and animated-texture children are parsed and checked, the uniform value children are
 * parsed with a rule that every shader uniform must be bound, and finally an optional blending
 * element is read. The children must appear in that order, and any failed check throws
 * ParseException.
 */
package com.dalnovel.b.i.b.blending;

import com.dalnovel.collections.ObjectStack;
import com.dalnovel.collections.PoolableStack;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.ParseException;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.render.Material;
import com.dalnovel.render.MaterialPass;
import com.dalnovel.render.PassListener;
import com.dalnovel.render.RenderPass;
import com.dalnovel.scene.parser.SceneParserContext;

import java.util.HashSet;
import java.util.Set;

/**
 * Parses a material's textures, uniforms, and blending.
 */
public class MaterialLoader extends NamedParser {
    private static final String NAME = "material";

    public MaterialLoader() {
        super(NAME);
    }

    private RenderPass createMaterial(XmlParsingContext context,
                                      SceneParserContext data) {
        AttributeReader reader = context.expectStart(NAME);
        String id = reader.requireString("id");
        String shaderName = reader.requireString("program");
        // The shader is needed before any child is parsed, because the texture and uniform parsers
        // receive it through MaterialBindings.
        ShaderProgram shader = data.getShaderProgram(shaderName);
        MaterialBindings bindings = new MaterialBindings(data, id, shaderName, shader);

        PoolableStack<Material> textures = ObjectStack.obtain();
        // Both texture and animated-texture elements are accepted here, and each parsed one is
        // added to textures.
        context.withTarget(bindings)
               .startWith(TextureLoader.class)
               .addParser(AnimatedTextureLoader.class)
               .parseRepeated(textures);

        Set<Integer> textureUnits = new HashSet<>();
        Set<String> textureNames = new HashSet<>();

        // Example: a texture with sampler tex on unit 0 followed by one with sampler mask also on
        // unit 0 passes both sampler checks, but the second fails the unit check.
        for (Material tex : textures) {
            if (!shader.hasSampler(tex.getSamplerName())) {
                throw new ParseException("Material '" + id + "' references undefined sampler '"
                        + tex.getSamplerName() + "' in shader program '"
                        + shaderName + "'");
            }

            // Set.add returns false for a name already present, which is how a second texture for
            // the same sampler is detected.
            if (!textureNames.add(tex.getSamplerName())) {
                throw new ParseException("Duplicate texture in material '" + id + "' for sampler '"
                        + tex.getSamplerName() + "'");
            }

            if (!textureUnits.add(tex.getUnit())) {
                throw new ParseException("Duplicate texture in material '" + id
                        + "' for texture unit " + tex.getUnit());
            }
        }

        // List of passes that do uniform binding.
        PoolableStack<PassListener> uniformPasses = ObjectStack.obtain();
        // Uniforms are parsed after the textures, so uniform elements must follow every texture
        // element.
        bindUniforms(context, data, id, shaderName, uniformPasses);

        // The blending listener, or a disabler when there is none, is appended after the uniform
        // listeners, and the result decides whether the pass ignores depth.
        boolean ignoreDepth = bindBlending(context, data, uniformPasses);

        // Create and return material pass.
        MaterialPass pass = new MaterialPass(data.getShaderProgram(shaderName),
                                             textures,
                                             ignoreDepth,
                                             uniformPasses);

        // Registration happens only after the texture and uniform checks have passed.
        data.addMaterial(id, pass);

        context.expectEnd(NAME);
        return pass;
    }

    /**
     * Builds its own MaterialBindings and runs the same texture parse as createMaterial, then
     * hands the result to validateTextures.
     */
    private static PoolableStack<Material> parseTextures(XmlParsingContext context,
                                                         SceneParserContext data,
                                                         String id,
                                                         String shaderName) {
        ShaderProgram shader = data.getShaderProgram(shaderName);
        MaterialBindings bindings = new MaterialBindings(data, id, shaderName, shader);

        PoolableStack<Material> textures = ObjectStack.obtain();
        context.withTarget(bindings)
               .startWith(TextureLoader.class)
               .addParser(AnimatedTextureLoader.class)
               .parseRepeated(textures);

        validateTextures(textures, id, shader, shaderName);
        return textures;
    }

    /**
     * Checks each texture in order. Its sampler must exist in the shader, and no earlier texture
     * may use the same sampler name or the same unit. The first failure throws ParseException
     * naming the material.
     */
    private static void validateTextures(PoolableStack<Material> textures,
                                         String id,
                                         ShaderProgram shader,
                                         String shaderName) {
        Set<Integer> textureUnits = new HashSet<>();
        Set<String> textureNames = new HashSet<>();

        for (Material tex : textures) {
            if (!shader.hasSampler(tex.getSamplerName())) {
                throw new ParseException("Material '" + id + "' references undefined sampler '"
                        + tex.getSamplerName() + "' in shader program '"
                        + shaderName + "'");
            }

            if (!textureNames.add(tex.getSamplerName())) {
                throw new ParseException("Duplicate texture in material '" + id + "' for sampler '"
                        + tex.getSamplerName() + "'");
            }

            if (!textureUnits.add(tex.getUnit())) {
                throw new ParseException("Duplicate texture in material '" + id
                        + "' for texture unit " + tex.getUnit());
            }
        }
    }

    /**
     * A fresh MaterialBindings is built here, so the uniform names read back afterwards come only
     * from the uniform elements parsed in this call.
     */
    private static void bindUniforms(XmlParsingContext context,
                                     SceneParserContext data,
                                     String id,
                                     String shaderName,
                                     PoolableStack<PassListener> uniformPasses) {
        ShaderProgram shader = data.getShaderProgram(shaderName);
        MaterialBindings bindings = new MaterialBindings(data, id, shaderName, shader);
        context.withTarget(bindings)
               .startWith(UniformValueLoader.class)
               .parseRepeated(uniformPasses);

        // Copying into a new HashSet keeps removeAll from changing the set the shader returned.
        Set<String> unboundUnis = new HashSet<>(shader.getUniformNames());

        // Drop the uniforms that were bound.
        unboundUnis.removeAll(bindings.getUniformNames());

        // Example: a shader with uniforms mvp and color, in a material that binds only mvp, leaves
        // {color}, and the message ends with "color, ".
        if (!unboundUnis.isEmpty()) {
            // generate missing uniforms list
            StringBuilder badUnis = new StringBuilder();
            for (String uniName : unboundUnis) {
                badUnis.append(uniName);
                badUnis.append(", ");
            }
            throw new ParseException("Not all uniforms of program '" + shaderName
                    + "' were bound in material '" + id + "': " + badUnis.toString());
        }
    }

    private boolean bindBlending(XmlParsingContext context,
                                       SceneParserContext data,
                                       PoolableStack<PassListener> uniformPasses) {
        // A null result from parseOptional takes the branch below that adds a disabler.
        PassListener blending = (PassListener) context.withTarget(data)
                                                      .startWith(BlendingLoader.class)
                                                      .parseOptional();

        final boolean ignoreDepth;
        // With no blending element, depth is not ignored; with one, ignoreDepth is true and the
        // blending listener itself is appended.
        if (blending == null) {
            ignoreDepth = false;
            uniformPasses.add(new BlendingDisabler(this));
        } else {
            ignoreDepth = true;
            uniformPasses.add(blending);
        }
        return ignoreDepth;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object data) {
        return createMaterial(context, (SceneParserContext) data);
    }
}
