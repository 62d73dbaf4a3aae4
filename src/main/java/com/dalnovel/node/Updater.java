/*
 * Draws the scene's visual, then walks the tracker's node list and gives the visual one matrix per
 * node. Each matrix is the camera view-projection times the scene's local transform, then the
 * node's offset translation, a rotation about z when the angle is nonzero, and an x/y scale when
 * the scale isn't 1.
 */
package com.dalnovel.node;

import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.render.RenderStage;

/**
 * Applies scene-node local transforms over previous renderer world state.
 */
final class Updater implements RenderStage {
    final Scene scene;
    final RenderContext engine;

    Updater(Scene scene, RenderContext engine) {
        this.scene = scene;
        this.engine = engine;
    }

    @Override
    public final void render() {
        if (!scene.isVisible()) return;

        scene.tracker.getVisual().draw();

        SceneNode next = scene.tracker.getRoot();
        if (next == null) return;

        scene.worldScratch.copyFrom(engine.getCamera().getViewProjectionMatrix());
        scene.worldScratch.multiply(scene.getLocalTransform());

        while (next != null) {
            scene.getLocalTransform().transform(next.getAnchor(), next.getOffset());

            // A fresh copy of the world matrix for each node keeps one node's transforms out of
            // the next node's matrix.
            scene.localScratch.copyFrom(scene.worldScratch);
            scene.localScratch.translate(next.getOffset());

            if (next.getAngle() != 0f) {
                scene.localScratch.rotateAbout(next.getAngle(), Scene.UP_AXIS);
            }

            // Only x and y are scaled, and z stays 1.
            if (next.getScale() != 1f) {
                scene.localScratch.scale(next.getScale(), next.getScale(), 1f);
            }

            scene.tracker.getVisual().applyState(scene.localScratch);

            next = next.getNext();
        }
    }

    @Override
    public final void release() {
    }
}
