/*
 * Parses a material-sequence element into an IndexedPass and registers it in the scene context
 * under the required id attribute. An optional bindpoint child is looked for first. Then every
 * material child is parsed into a RenderPass and pushed onto a stack, in document order. The stack
 * and the bindpoint node are handed to IndexedPass, which is both stored in the context and
 * returned.
 */
package com.dalnovel.b.i.b.blending;

import com.dalnovel.animation.Node;
import com.dalnovel.collections.ObjectStack;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.render.IndexedPass;
import com.dalnovel.render.RenderPass;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.b.i.b.bindpoint.BindpointLoader;

public class MaterialSequenceLoader extends NamedParser {
    private static final String NAME = "material-sequence";


    public MaterialSequenceLoader() {
        super(NAME);
    }

    /**
     * Repeats the steps of parse, with the context already typed as SceneParserContext.
     */
    private static RenderPass loadSequence(XmlParsingContext xmlParsingContext, SceneParserContext ctx) {
        IndexedPass pass;
        ObjectStack<RenderPass> materials;
        Node bindable;
        String id;

        id = xmlParsingContext.expectStart(NAME).requireString("id");

        bindable = (Node) xmlParsingContext
                        .withTarget(ctx).startWith(BindpointLoader.class).parseOptional();

        materials = ObjectStack.obtain();
        xmlParsingContext
                        .withTarget(ctx)
                            .startWith(MaterialLoader.class).parseRepeated(materials);

        pass = new IndexedPass(materials, bindable);

        ctx.addMaterial(id, pass);

        xmlParsingContext.expectEnd(NAME);
        return pass;
    }

    @Override
    public final Object parse(XmlParsingContext xmlParsingContext, Object obj) {
        SceneParserContext ctx = (SceneParserContext)obj;

        AttributeReader attrs;
        IndexedPass pass;
        ObjectStack<RenderPass> materials;
        Node bindable;
        String id;

        attrs = xmlParsingContext.expectStart(NAME);

        id = attrs.requireString("id");

        // A null from parseOptional is possible when there is no bindpoint element, so bindable
        // may be null when the IndexedPass is built.
        bindable = (Node) xmlParsingContext
                        .withTarget(ctx).startWith(BindpointLoader.class).parseOptional();

        materials = ObjectStack.obtain();
        // Each material child becomes a RenderPass, and they are collected in document order
        // into the stack the pass is built from.
        xmlParsingContext
                        .withTarget(ctx)
                            .startWith(MaterialLoader.class).parseRepeated(materials);

        pass = new IndexedPass(materials, bindable);

        // The pass is registered before the closing tag is checked, so it is already in the
        // context if expectEnd then throws.
        ctx.addMaterial(id, pass);

        xmlParsingContext.expectEnd(NAME);
        return pass;
    }
}
