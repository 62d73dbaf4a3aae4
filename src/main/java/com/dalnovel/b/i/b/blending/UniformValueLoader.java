/*
 * Parses a value element that binds a shader uniform to a source of values, returning a
 * PassListener that writes the uniform on each render pass. The uniform attribute must name a
 * uniform of the material's shader program, or a ParseException naming the material, uniform and
 * shader is thrown. The uniform's type picks the child parser and binding: a bindpoint set for a
 * float, a value group for a vector, or a transform for a matrix. Each child is parsed against the
 * scene context.
 */
package com.dalnovel.b.i.b.blending;

import com.dalnovel.animation.Node;
import com.dalnovel.animation.UniformType;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.ParseException;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.render.PassListener;
import com.dalnovel.b.i.b.bindpoint.BindpointSet;
import com.dalnovel.animation.transform.TransformParsers;
import com.dalnovel.scene.value.ValueGroupLoader;

public class UniformValueLoader extends NamedParser {
    private static final String NAME = "value";

    public UniformValueLoader() {
        super(NAME);
    }

    /**
     * Same steps as parse, returning the listener typed as PassListener.
     */
    private PassListener loadUniform(XmlParsingContext xmlParsingContext, MaterialContext target) {
        String uniform;
        PassListener listener;
        AttributeReader attrs;
        UniformType type;

        attrs = xmlParsingContext.expectStart(NAME);

        uniform = attrs.requireString("uniform");

        if (!target.getProgram().hasUniform(uniform)) {
            throw new ParseException("Material '" + target.getName() + "' references undefined uniform variable '" + uniform + "' in shader program '" + target.getShaderName() + "'");
        }

        type = target.getProgram().getUniformType(uniform);

        switch (type) {
            case FLOAT: {
            	listener = newFloatBinding(xmlParsingContext, target, uniform, target.getProgram());
                break;
            }

            case VECTOR: {
            	listener = newVectorBinding(xmlParsingContext, target, uniform, target.getProgram());
                break;
            }

            case MATRIX: {
                listener = newMatrixBinding(xmlParsingContext, target, uniform, target.getProgram());
                break;
            }

            default:
                throw new IllegalStateException("!!! Add support for new animator type !!!");
        }

        target.getUniformNames().add(uniform);
        xmlParsingContext.expectEnd(NAME);
        return listener;
    }

    /**
     * Parses the float source as a BindpointSet against the scene context and pairs it with the
     * uniform's index; the parsed object must be a Node or the cast throws.
     */
    private PassListener newFloatBinding(XmlParsingContext xmlParsingContext,
    		MaterialContext context, String uniform, ShaderProgram program) {
    	
    	Node node;
    	int idx;
    	
    	node = (Node) xmlParsingContext
                .withTarget(context.getSceneContext())
                .startWith(BindpointSet.class).parse();
    	
    	// The index is looked up once here, and the binding reuses it on every pass instead of
    	// resolving the name again.
    	idx = program.getUniformIndex(uniform);
    	
    	return new FloatBinding(this, idx, node);
    }

    /**
     * Works like newFloatBinding, but the source is parsed by ValueGroupLoader and wrapped in a
     * VectorBinding.
     */
    private PassListener newVectorBinding(XmlParsingContext xmlParsingContext, MaterialContext context,
    		String uniform, ShaderProgram program) {
    	
    	Node node;
    	int idx;
    	
    	node = (Node) xmlParsingContext
                .withTarget(context.getSceneContext())
                .startWith(ValueGroupLoader.class).parse();
    	
    	idx = program.getUniformIndex(uniform);
    	
    	return new VectorBinding(this, idx, node);
    }

    /**
     * Matrix sources come from TransformParsers, and the resulting node is wrapped in a
     * MatrixBinding with the uniform's index.
     */
    private PassListener newMatrixBinding(XmlParsingContext xmlParsingContext, MaterialContext container
            , String uniform, ShaderProgram program) {
        Node node;
        int idx;

        node = (Node) xmlParsingContext
                .withTarget(container.getSceneContext())
                .startWith(TransformParsers.class).parse();

        idx = program.getUniformIndex(uniform);

        return new MatrixBinding(this, idx , node);
    }

    @Override
    public final Object parse(XmlParsingContext xmlParsingContext, Object obj) {
        MaterialContext target;
        String uniform;
        Object listener;
        AttributeReader attrs;
        UniformType type;

        target = (MaterialContext) obj;

        attrs = xmlParsingContext.expectStart(NAME);

        uniform = attrs.requireString("uniform");

        // This check runs before the type lookup, so getUniformType and getUniformIndex are only
        // called for names the program reports having.
        if (!target.getProgram().hasUniform(uniform)) {
            throw new ParseException("Material '" + target.getName() + "' references undefined uniform variable '" + uniform + "' in shader program '" + target.getShaderName() + "'");
        }

        type = target.getProgram().getUniformType(uniform);

        // Only FLOAT, VECTOR and MATRIX get a binding; any other UniformType reaches the default
        // branch and throws IllegalStateException before any child is parsed.
        switch (type) {
            case FLOAT: {
                listener = newFloatBinding(xmlParsingContext, target, uniform, target.getProgram());
                break;
            }

            case VECTOR: {
                listener = newVectorBinding(xmlParsingContext, target, uniform, target.getProgram());
                break;
            }

            case MATRIX: {
                listener = newMatrixBinding(xmlParsingContext, target, uniform, target.getProgram());
                break;
            }

            default:
                throw new IllegalStateException("!!! Add support for new animator type !!!");
        }

        // The name is added only after the child and binding were built, so a failing child parse
        // leaves it out of the material's uniform names.
        target.getUniformNames().add(uniform);
        xmlParsingContext.expectEnd(NAME);
        return listener;
    }
}
