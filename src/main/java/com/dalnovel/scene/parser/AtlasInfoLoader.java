/*
 * Handles a load-atlas-info element. It opens the asset named by the "asset" attribute through the
 * render context's loader and passes the whole stream to XmlParser with AtlasesLoader. The parse
 * target is the asset's parent path paired with the scene context. The element itself yields no
 * value.
 */
package com.dalnovel.scene.parser;

import com.dalnovel.core.Pair;
import com.dalnovel.core.UnixPath;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.b.i.b.atlas.AtlasesLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the atlas description named by the "asset" attribute.
 */
public class AtlasInfoLoader extends NamedParser {
	private static final String tagName = "load-atlas-info";

	public AtlasInfoLoader() {
		super(tagName);
	}

	@Override
	final public Object parse(XmlParsingContext ctx, Object target) {
		SceneParserContext sceneContext = (SceneParserContext) target;
		return parseAtlasInfo(ctx, sceneContext);
	}

	private static Void parseAtlasInfo(XmlParsingContext ctx,
			final SceneParserContext sceneContext) {
		AttributeReader attrs;
		InputStream input;
		String atlasName;
		attrs = ctx.expectStart(tagName);
		atlasName = attrs.requireString("asset");

		// The stream is opened before the try, so if opening fails there is nothing to close.
		input = sceneContext.getRenderContext().getLoader().openStream(atlasName);
		try {
			XmlParser.parse(
					input,
					AtlasesLoader.class,
					Pair.obtain(new UnixPath(atlasName).parent(), sceneContext));
		} finally {
			// A failure to close is rethrown unchecked; in Java an exception thrown here replaces
			// any exception already leaving the parse call.
			try {
				input.close();
			}
			catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		ctx.expectEnd(tagName);
		return null;
	}
}
