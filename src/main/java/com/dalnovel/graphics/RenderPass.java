/*
 * Abstract pass that, on attach, stores the parse context's scene graph before handing the context
 * to the subclass hook onAttach.
 */
package com.dalnovel.graphics;

import com.dalnovel.scene.graph.Scene;
import com.dalnovel.scene.parser.SceneParserContext;

public abstract class RenderPass
{
    private Scene target;

    private Scene getTarget()
    {
        return target;
    }

    public final void attach(final SceneParserContext context)
    {
        target = context.getScene().getSceneGraph();
        onAttach(context);
    }

    protected abstract void onAttach(SceneParserContext context);
}
