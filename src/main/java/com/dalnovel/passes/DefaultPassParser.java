/*
 * Reads the <defaultpass> element and builds a RenderCommand that draws either into a framebuffer
 * or to the screen. It registers that command in the scene context under the required id. An
 * optional <dependency> child can then attach other passes to it through a PassBinding. The method
 * returns null, because its effect is the registration.
 */
package com.dalnovel.passes;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.render.FramebufferTarget;
import com.dalnovel.graphics.render.RenderTarget;
import com.dalnovel.graphics.render.ScreenRenderTarget;
import com.dalnovel.scene.command.RenderCommand;
import com.dalnovel.scene.parser.SceneParserContext;

/** Parser for &lt;defaultpass&gt; nodes. */
public class DefaultPassParser extends NamedParser {

    private static final String NAME = "defaultpass";

    /** Creates a DefaultPassParser */
    public DefaultPassParser() {
        super(NAME);
    }

    @Override
    public final Object parse(XmlParsingContext parsingContext, Object target) {

        final SceneParserContext context = (SceneParserContext) target;

        AttributeReader attributes = parsingContext.expectStart(NAME);

        final String id = attributes.requireString("id");

        // framebuffer defaults to false, so without the attribute the pass renders to the screen.
        final RenderTarget renderTarget = attributes.getBoolean("framebuffer", false)
            ? new FramebufferTarget(context.getRenderContext())
            : new ScreenRenderTarget();

        final RenderCommand pass = new RenderCommand(renderTarget, context.getPipeline());

        // The pass is registered before the dependency child is parsed, so the command already
        // exists in the context while its dependencies are being added.
        context.addRenderPass(id, pass);

        parsingContext
            .withTarget(new PassBinding(context, pass))
            .startWith(DependencyParser.class)
            .parseOptional();

        parsingContext.expectEnd(NAME);

        return null;
    }
}
