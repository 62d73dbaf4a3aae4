package com.dalnovel.shaders;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.ShaderSource;
import com.dalnovel.scene.parser.SceneParserContext;

/** Parser for &lt;fragmentshader&gt; elements. */
public class FragmentShaderParser extends NamedParser {

    /** Creates a FragmentShaderParser. */
    public FragmentShaderParser() {
        super("fragmentshader");
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {

        final SceneParserContext context = (SceneParserContext) target;

        AttributeReader attributes = parsingContext.expectStart("fragmentshader");

        // The asset attribute is required. The shader is loaded at parse time through the game's
        // shader store, and the returned source is used by ProgramParser.
        final String assetName = attributes.requireString("asset");

        // 35632 is GL_FRAGMENT_SHADER
        final ShaderSource shaderSource = context.getGame().getLoader().loadShader(assetName, 35632);

        parsingContext.expectEnd("fragmentshader");

        return shaderSource;
    }
}
