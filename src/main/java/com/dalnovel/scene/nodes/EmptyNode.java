/*
 * A scene node that draws nothing: it has a private constructor, and both overrides return null
 * instead of a render pass or buffer array.
 */
package com.dalnovel.scene.nodes;

import com.dalnovel.core.OffsetArray;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.SceneNode;
import com.dalnovel.render.RenderPass;

public final class EmptyNode extends SceneNode {
    private EmptyNode(RenderContext context) {
        super(context);
    }

    @Override
    public final RenderPass getPipeline() {
        return null;
    }

    @Override
    public final OffsetArray getRenderables() {
        return null;
    }
}
