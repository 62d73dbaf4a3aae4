package com.dalnovel.graphics;

import com.dalnovel.core.IndexedValue;
import com.dalnovel.core.OffsetArray;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.render.Material;
import com.dalnovel.render.RenderPass;
import com.dalnovel.graphics.render.RenderStage;
import com.dalnovel.graphics.render.RenderState;

/**
 * A group of renderable objects constituting a single part of the final display.
 */
public abstract class SceneNode
    implements Visual
{
    /** Combined view-projection matrix */
    private Matrix4 renderState = Matrix4.obtain();

    /** Shared context */
    private final RenderContext context;

    public SceneNode(final RenderContext context)
    {
        this.context = context;
    }

    /**
     * Units and shader are copied only when a pipeline exists, but the render pass is set even
     * when it is null.
     */
    private RenderState buildNode()
    {
        final RenderState node = new RenderState();

        if (getPipeline() != null) {
            node.getTextureSlots().copyFrom(getPipeline().getUnits());
            node.setShader(getPipeline().getProgram());
        }

        node.getSamplerStates().copyFrom(getRenderables());
        node.setRenderPass(getPipeline());

        return node;
    }

    /** Returns the render context */
    public final RenderContext getContext()
    {
        return context;
    }

    /** Returns the renderables stack */
    public abstract OffsetArray getRenderables();

    /** Retrieves the rendering pipeline */
    public abstract RenderPass getPipeline();

    /**
     * Applies the given matrix to the pipeline's program
     *
     * @param mvpMatrix transformations modelview & projection
     */
    public void applyState(final Matrix4 mvpMatrix)
    {
        // Needs a non-null pipeline.
        getPipeline().getProgram().setWorldViewProjection(mvpMatrix);
    }

    /** Applies current state to the renderable objects */
    public void applyStates(final Matrix4 m_view, final Matrix4 m_proj)
    {
        // The result is the projection times the view. Reusing this field avoids a new matrix on
        // every call.
        renderState.copyFrom(m_proj);
        renderState.multiply(m_view);
        applyState(renderState);
    }

    /**
     * Renders this layer of visual content.
     */
    public final void draw()
    {
        // Order is buffer bindings, program bindings, material texture bind then bind, and finally the
        // pipeline. Every renderable value must be a BufferObject or the cast throws.
        for (final IndexedValue renderable : (Iterable<IndexedValue>) getRenderables()) {
            final RenderStage t = ((BufferObject) renderable.getValue()).getBinding();
            t.render();
        }

        getPipeline().getProgram().getBinder().render();

        for (final Material m : (Iterable<Material>) getPipeline().getMaterials()) {
            // The texture bind runs before the bind for each material.
            m.getTextureBindAction().render();
            m.getBindAction().render();
        }

        getPipeline().getBindAction().render();
    }
}
