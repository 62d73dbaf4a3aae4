/*
 * Parses a vertexshader element. The required asset attribute names a resource that the render
 * context's loader loads as a vertex shader, and the resulting ShaderSource is returned to the
 * parser that read the element.
 */
package com.dalnovel.scene.parser;

import android.opengl.GLES20;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.ShaderSource;

/**
 * Loads the vertex shader named by the "asset" attribute.
 */
public class VertexShaderParser extends NamedParser {

	public VertexShaderParser() {
		super("vertexshader");
	}

	@Override
	final public Object parse(XmlParsingContext ctx, Object target) {
		SceneParserContext sceneContext = (SceneParserContext) target;
		return parseVertexShader(ctx, sceneContext);
	}

	private static ShaderSource parseVertexShader(XmlParsingContext ctx,
			final SceneParserContext sceneContext) {
		AttributeReader reader;
		String assetName;
		ShaderSource shader;

		reader = ctx.expectStart("vertexshader");
		assetName = reader.requireString("asset");
		// GL_VERTEX_SHADER tells the loader which shader stage the source is for.
		shader = sceneContext.getRenderContext().getLoader().loadShader(assetName, 
			GLES20.GL_VERTEX_SHADER);
		ctx.expectEnd("vertexshader");

		return shader;
	}
}
