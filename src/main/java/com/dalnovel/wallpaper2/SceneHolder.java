/*
 * Holds a new empty scene and a render pipeline built over that same scene, with no way to replace
 * either.
 */
package com.dalnovel.wallpaper2;

import com.dalnovel.graphics.render.RenderPipeline;
import com.dalnovel.scene.graph.Scene;

public final class SceneHolder {
    private Scene sceneGraph = new Scene();
    private RenderPipeline pipeline = new RenderPipeline(sceneGraph);

    public final Scene getSceneGraph() {
        return sceneGraph;
    }

    public final RenderPipeline getPipeline() {
        return pipeline;
    }
}
