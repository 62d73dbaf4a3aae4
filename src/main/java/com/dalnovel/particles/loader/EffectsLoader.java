/*
 * Reads an "effects" container and hands each child to EffectLoader, so every effect is registered
 * on the scene context as a side effect.
 */
package com.dalnovel.particles.loader;

import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.parser.SceneParserContext;

public class EffectsLoader extends NamedParser {
    public EffectsLoader() {
        super(EFFECTS_NAME);
    }

    private static final String EFFECTS_NAME = "effects";

    private static Void loadEffects(XmlParsingContext context, SceneParserContext target) {
        context.expectStart(EFFECTS_NAME);
        // parseRepeated keeps invoking EffectLoader for successive effect children, all sharing
        // the same target.
        context.withTarget(target).startWith(EffectLoader.class).parseRepeated();
        context.expectEnd(EFFECTS_NAME);
        return null;
    }

    @Override
    public final Object parse(final XmlParsingContext context, final Object targetObject) {
        return loadEffects(context, (SceneParserContext) targetObject);
    }
}
