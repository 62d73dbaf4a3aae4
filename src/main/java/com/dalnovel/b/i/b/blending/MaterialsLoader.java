/*
 * Parses the materials container element, whose children may each be a material or a
 * material-sequence element. Nothing is collected or returned here. Each child parser is handed
 * the scene context and records its result there, as MaterialSequenceLoader does through
 * addMaterial.
 */
package com.dalnovel.b.i.b.blending;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.parser.SceneParserContext;

public class MaterialsLoader extends NamedParser {


    public MaterialsLoader() {
        super("materials");
    }

    private static Void loadMaterials(XmlParsingContext xmlParsingContext, SceneParserContext ctx) {
        xmlParsingContext.expectStart("materials");
        xmlParsingContext
                .withTarget(ctx)
                    .startWith(MaterialLoader.class)
                        .addParser(MaterialSequenceLoader.class)
                            .parseRepeated();

        xmlParsingContext.expectEnd("materials");
        return null;
    }

    @Override
    public final Object parse(XmlParsingContext xmlParsingContext, Object obj) {
        SceneParserContext ctx = (SceneParserContext) obj;

        xmlParsingContext.expectStart("materials");
        // Calling parseRepeated with no collection means each child's returned object is dropped;
        // only its effect on ctx remains.
        xmlParsingContext
                .withTarget(ctx)
                    .startWith(MaterialLoader.class)
                        .addParser(MaterialSequenceLoader.class)
                            .parseRepeated();

        xmlParsingContext.expectEnd("materials");
        return null;
    }
}
