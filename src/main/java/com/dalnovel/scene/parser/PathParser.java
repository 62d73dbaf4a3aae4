/*
 * Parses one path element. The vectors read by repeated Vector3Loader children go into a new
 * StackHolder's stack, and that holder is registered with the scene context under the required id
 * attribute.
 */
package com.dalnovel.scene.parser;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.data.StackHolder;
import com.dalnovel.scene.value.Vector3Loader;

/**
 * Part label: &lt;path id="[String]"&gt;
 * 
 * Reads the path's vectors and registers the path under its id.
 */
public class PathParser extends NamedParser {
	private static final String tagName = "path";

	public PathParser() {
		super(tagName);
	}

	@Override
	final public Object parse(XmlParsingContext ctx, Object target) {
		String id;
		SceneParserContext sceneContext = (SceneParserContext) target;
		StackHolder holder;
		id = ctx.expectStart(tagName).requireString("id");

		holder = new StackHolder();
		// noTarget gives the vector children no scene context; they only fill the stack passed to
		// parseRepeated.
		ctx.noTarget().startWith(Vector3Loader.class)
				.parseRepeated(holder.getStack());

		// A second path with the same id makes addPath throw ParseException.
		sceneContext.addPath(id, holder);

		ctx.expectEnd(tagName);

		return null;
	}

	private static Void parsePath(XmlParsingContext ctx,
			final SceneParserContext sceneContext) {
		String id;
		StackHolder holder;
		id = ctx.expectStart(tagName).requireString("id");

		holder = new StackHolder();
		ctx.noTarget().startWith(Vector3Loader.class)
				.parseRepeated(holder.getStack());

		sceneContext.addPath(id, holder);

		ctx.expectEnd(tagName);

		return null;
	}

}
