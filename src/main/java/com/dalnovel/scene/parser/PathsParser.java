/*
 * Parses the paths wrapper element and passes the scene context to PathParser for each path child,
 * so every path is registered there; it returns no value.
 */
package com.dalnovel.scene.parser;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;

/**
 * Part label: &lt;paths&gt;
 * 
 * 	    &lt;path&gt; 
 *          [...]
 *      &lt;/path&gt;
 */
public class PathsParser extends NamedParser {
	private static final String tagName = "paths";

	public PathsParser() {
		super(tagName);
	}

	@Override
	final public Object parse(XmlParsingContext ctx, Object target) {
		SceneParserContext sceneContext = (SceneParserContext) target;
		return parsePaths(ctx, sceneContext);
	}

	private static Void parsePaths(XmlParsingContext ctx,
			final SceneParserContext sceneContext) {
		ctx.expectStart(tagName);

		// Paths must have distinct ids, because each one is added through addPath.
		ctx.withTarget(sceneContext).startWith(PathParser.class).parseRepeated();
		ctx.expectEnd(tagName);
		return null;
	}
}
