package com.dalnovel.particle;

import com.dalnovel.graphics.RenderContext;
import com.dalnovel.geometry.Vector;
import com.dalnovel.node.NodeController;
import com.dalnovel.node.NodeTracker;
import com.dalnovel.node.SceneNode;
import com.dalnovel.timing.FloatMath2;

/** Controller that counts down a node's delay and stops the node when it goes offscreen. */
public final class BoundaryKillBehavior implements NodeController {
    private static final Vector UP_AXIS = Vector.ofXYZ(0, 1, 0);
    /**
     * Dotting the velocity with these axes yields its x and y components.
     */
    private static final Vector RIGHT_AXIS = Vector.ofXYZ(1, 0, 0);

    @Override
    public final float update(RenderContext world, NodeTracker context, SceneNode node, float timeDelta) {
        // Count down the node's delay while it is set.
        if (!node.isUnset()) {
            // While the node's delay is set it only counts down. Reaching zero hands the node to
            // applyActive and skips the offscreen test for that update.
            float delay = node.getDelay();
            delay -= timeDelta;
            node.setDelay(delay);
            if (delay <= 0) {
                context.getBehavior().applyActive(node);
                return FloatMath2.positiveInfinity();
            }
        }

        // Check for off screen, using the velocity's x and y direction.
        //
        // Component of the velocity along the up axis.
        float yy = node.getVelocity().dot(UP_AXIS);
        // Component of the velocity along the right axis.
        float xx = node.getVelocity().dot(RIGHT_AXIS);

        // Half extents of the scene, because offsets are measured from its centre.
        float left = world.getViewport().getWorldWidth() * 0.5f;
        float top = world.getViewport().getWorldHeight() * 0.5f;

        boolean offScreen = false;

        // A +y velocity stops above top and a -y one below -top; an axis component of zero is
        // never tested.
        if (yy > 0) {
            float searchDirection = top;
            if (node.getOffset().getY() > searchDirection) {
                offScreen = true;
            }
        } else if (yy < 0) {
            float searchDirection = -top;
            if (node.getOffset().getY() < searchDirection) {
                offScreen = true;
            }
        }

        if (xx > 0) {
            float searchDirection = left;
            if (node.getOffset().getX() > searchDirection) {
                offScreen = true;
            }
        } else if (xx < 0) {
            float searchDirection = -left;
            if (node.getOffset().getX() < searchDirection) {
                offScreen = true;
            }
        }

        // Leaving on either axis is enough to stop the node.
        if (offScreen) {
            context.getBehavior().applyStop(node);
            return FloatMath2.positiveInfinity();
        }
        return FloatMath2.negativeInfinity();
    }

    @Override
    public final void attach(SceneNode node) {
        // Nothing to set up.
    }
}
