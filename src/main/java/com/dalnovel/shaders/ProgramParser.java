/*
 * Parses a <program> element into a ShaderProgram and registers it in the scene context under its
 * required id. Children are read in a fixed order: one vertex shader, one fragment shader, then
 * any number of attrib, sampler and uniform elements, each group gathered into its own stack. One
 * names set is shared across the three groups, so each name may appear only once per program,
 * whatever its kind. The static helpers check these stacks and throw ParseException on any repeat.
 */
package com.dalnovel.shaders;

import com.dalnovel.core.Pair;
import com.dalnovel.collections.ObjectStack;
import com.dalnovel.collections.PoolableStack;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.ParseException;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.graphics.ShaderSource;
import com.dalnovel.animation.UniformType;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.scene.parser.VertexShaderParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Parser for &lt;program&gt; elements. */
public class ProgramParser extends NamedParser {

    /** Creates a ProgramParser. */
    public ProgramParser() {
        super("program");
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {
        SceneParserContext context = (SceneParserContext) target;

        /* Read program declaration */
        AttributeReader attributes = parsingContext.expectStart("program");

        final String id = attributes.requireString("id");

        // Exactly one vertex shader and then one fragment shader are parsed, and both must come
        // before any attrib element.
        final ShaderSource vertexShader = (ShaderSource) parsingContext
            .withTarget(context)
            .startWith(VertexShaderParser.class)
            .parse();

        final ShaderSource fragmentShader = (ShaderSource) parsingContext
            .withTarget(context)
            .startWith(FragmentShaderParser.class)
            .parse();

        // Shared by every collect call below, so a name taken by an attribute cannot be reused by
        // a sampler or a uniform.
        final Set<String> names = new HashSet<>();

        final ObjectStack attribPairs = ObjectStack.obtain();

        parsingContext.withTarget(context)
            .startWith(AttribParser.class).parseRepeated(attribPairs);

        // Yields a name-to-index map. For example, attribs pos=0 and uv=1 give {pos=0, uv=1} and
        // add both names to names.
        final Map<String, Integer> attribs = collectDefinitions(attribPairs, id, "attribute", names);

        final ObjectStack samplers = ObjectStack.obtain();

        parsingContext.withTarget(context)
            .startWith(SamplerParser.class)
            .parseRepeated(samplers);

        // Samplers are bare strings, so only their names are kept, checked against the attribute
        // names already collected.
        final Set<String> samplerNames = collectNames(samplers, id, "sampler", names);
        
        final ObjectStack uniforms = ObjectStack.obtain();

        parsingContext.withTarget(context)
            .startWith(UniformParser.class)
            .parseRepeated(uniforms);

        // Uniform pairs map each name to its UniformType and are checked against both the
        // attribute and sampler names.
        final Map<String, UniformType> uniformTypes = collectDefinitions(uniforms, id, "uniform", names);

        // The program is built only after every duplicate check has passed, so a program that
        // fails a check is never created or registered.
        final ShaderProgram program = new ShaderProgram(context.getRenderContext(), id, vertexShader, fragmentShader,
                attribs, samplerNames, uniformTypes);

        context.addShaderProgram(id, program);

        parsingContext.expectEnd("program");

        return null;
    }

    /**
     * Reads repeated uniform elements and checks them the same way parse does inline, returning a
     * name-to-type map.
     */
    private static Map parseUniforms(XmlParsingContext parsingContext, SceneParserContext context, String id,
            Set<String> names) {
        final ObjectStack uniforms = ObjectStack.obtain();

        parsingContext.withTarget(context)
            .startWith(UniformParser.class)
            .parseRepeated(uniforms);

        return collectDefinitions(uniforms, id, "uniform", names);
    }

    /** Maps each pair's name to its value, rejecting names already defined. */
    @SuppressWarnings("unchecked")
    private static Map collectDefinitions(PoolableStack pairs, String id, String kind,
            Set<String> names) {
        final Map<String, Object> definitions = new HashMap();

        for (Object o : pairs) {
            Pair<String, ?> pair = (Pair<String, ?>) o;

            // put returns the previous value for the key, so a second pair with the same name
            // within this kind raises the duplicate-definition error.
            if (definitions.put(pair.getFirst(), pair.getSecond()) != null) {
                throw new ParseException(
                    "Duplicate definition of " + kind + " '" + pair.getFirst().toString() + "' in program '" + id + "'");
            }

            // This shared-set check catches names repeated across kinds. For example, attribute
            // pos followed by uniform pos passes the per-kind check but fails here.
            if (!names.add(pair.getFirst())) {
                throw new ParseException("Duplicated name '" + pair.getFirst() + "' in program '" + id + "'");
            }

            names.add(pair.getFirst());
        }

        return definitions;
    }

    /**
     * Reads repeated sampler elements, then applies the same per-kind and shared-name checks that
     * collectNames uses.
     */
    private static Set parseSamplers(XmlParsingContext parsingContext, SceneParserContext context, String id,
            Set<String> names) {
        final PoolableStack samplers = ObjectStack.obtain();

        parsingContext
            .withTarget(context)
            .startWith(SamplerParser.class)
            .parseRepeated(samplers);

        final Set<String> samplerNames = new HashSet();

        for (Object sampler : samplers) {
            if (!samplerNames.add((String) sampler)) {
                throw new ParseException("Duplicate definition of sampler '" + sampler + "' in program '" + id + "'");
            }

            if (!names.add((String) sampler)) {
                throw new ParseException("Duplicated name '" + sampler + "' in program '" + id + "'");
            }

            names.add((String) sampler);
        }

        return samplerNames;
    }

    /**
     * Works like collectDefinitions but for elements that are bare names, returning the set of
     * names of this kind.
     */
    @SuppressWarnings("unchecked")
    private static Set collectNames(PoolableStack elements, String id, String kind, Set<String> names) {
        final Set<String> definedNames = new HashSet();

        // The cast relies on every element being a String, which is what SamplerParser returns.
        for (String name : (Iterable<String>) elements) {
            if (!definedNames.add(name)) {
                throw new ParseException(
                    "Duplicate definition of " + kind + " '" + name + "' in program '" + id + "'");
            }

            if (!names.add(name)) {
                throw new ParseException("Duplicated name '" + name + "' in program '" + id + "'");
            }

            names.add(name);
        }

        return definedNames;
    }

    /**
     * Reads repeated attrib elements into a name-to-index map through collectDefinitions.
     */
    private static Map parseAttributes(XmlParsingContext parsingContext, SceneParserContext context, String id,
            Set<String> names) {
        final ObjectStack attributes = ObjectStack.obtain();

        parsingContext
            .withTarget(context)
            .startWith(AttribParser.class).parseRepeated(attributes);

        return collectDefinitions(attributes, id, "attribute", names);
    }
}
