/*
 * Reads a <pass> element, looks up the render pass named by its required ref attribute in the
 * scene context, and adds that pass as a child of the binding's command node. Returns null.
 */
package com.dalnovel.passes;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.command.CommandNode;

/** Parser for &lt;pass&gt; nodes. */
public class PassParser extends NamedParser {

    private static final String NAME = "pass";

    /** Creates a PassParser. */
    public PassParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {

        final PassBinding binding = (PassBinding) target;

        AttributeReader attributes = parsingContext.expectStart(NAME);

        final String ref = attributes.requireString("ref");

        final CommandNode renderPass = binding.sceneContext.getRenderPass(ref);

        // Each <pass> element adds exactly one child to the bound command.
        binding.pass.addChild(renderPass);

        parsingContext.expectEnd(NAME);

        return null;
    }
}
