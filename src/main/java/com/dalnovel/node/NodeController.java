/*
 * Per-node controller; SceneNode reschedules its next controller update using the float that
 * update returns.
 */
package com.dalnovel.node;

import com.dalnovel.graphics.RenderContext;

public interface NodeController {
    float update(RenderContext engine, NodeTracker nodes, SceneNode node, float dt);
    void attach(SceneNode node);
}
