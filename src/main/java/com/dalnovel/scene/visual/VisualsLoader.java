/*
 * Reads a visuals element by running the sprite parser repeatedly over its children with the scene
 * as target, then expects the closing tag and returns null.
 */
package com.dalnovel.scene.visual;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.parser.SceneParserContext;

/**
 * Loads the visuals element, whose children are sprite elements read by the {@link SpriteLoader}.
 */
public class VisualsLoader extends NamedParser {
	private static final String SECTION = "visuals";

	public VisualsLoader() {
		super(SECTION);
	}

	private static Void loadVisuals(XmlParsingContext context, SceneParserContext parent) {
		context.expectStart(SECTION);

		context.withTarget(parent).startWith(SpriteLoader.class).parseRepeated();

		context.expectEnd(SECTION);
		return null;
	}

	@Override
	public final Object parse(XmlParsingContext context, Object target) {
		SceneParserContext parent = (SceneParserContext) target;
		context.expectStart(SECTION);

		// Each sprite registers itself through the scene's addVisual, which is why nothing here
		// collects the results.
		context.withTarget(parent).startWith(SpriteLoader.class).parseRepeated();

		context.expectEnd(SECTION);
		return null;
	}
}
