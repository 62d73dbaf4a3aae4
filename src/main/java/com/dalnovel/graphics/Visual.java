/*
 * Interface for drawable objects: renderables and a pipeline to read, state to apply from either
 * one combined MVP matrix or separate view and projection matrices, and draw.
 */
package com.dalnovel.graphics;

import com.dalnovel.core.OffsetArray;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.render.RenderPass;

/**
 * What the scene graph, the render queues and particle systems draw; implemented by {@link SceneNode}.
 */
public interface Visual
{
    OffsetArray getRenderables();

    RenderPass getPipeline();

    void applyState(Matrix4 mvpMatrix);

    void applyStates(Matrix4 m_view, Matrix4 m_proj);

    void draw();
}
