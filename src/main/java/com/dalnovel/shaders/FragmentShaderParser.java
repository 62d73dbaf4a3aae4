package com.dalnovel.shaders;

import android.opengl.GLES20;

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

        // The asset attribute is required. The shader is loaded at parse time through the render context's
        // shader store, and the returned source is used by ProgramParser.
        final String assetName = attributes.requireString("asset");

        final ShaderSource shaderSource = context.getRenderContext().getLoader().loadShader(assetName, GLES20.GL_FRAGMENT_SHADER);

        parsingContext.expectEnd("fragmentshader");

        return shaderSource;
    }
}
