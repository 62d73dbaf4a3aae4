package com.dalnovel.particle;

import com.dalnovel.graphics.RenderContext;
import com.dalnovel.geometry.Vector;
import com.dalnovel.graphics.data.StackHolder;
import com.dalnovel.node.NodeController;
import com.dalnovel.node.NodeTracker;
import com.dalnovel.node.SceneNode;
import com.dalnovel.timing.FloatMath2;

/**
 * Controller that moves a node along the points of a path, segment by segment.
 * The z component of each point gives the node's angle.
 * When the last segment is finished, the node is passed to the behavior.
 * When the rotation factor is not zero, the acceleration follows the direction of the segment.
 */
public final class PathFollowBehavior implements NodeController {
    /**
     * Index of the next path point to load; it equals the stack size once the last point is in
     * use.
     */
    private int segmentCounter = 0;
    private int currentIndex = 0;
    private int nextIndex = 0;
    private static final Vector DOWN = Vector.ofXY(0, -1);

    private StackHolder path;
    private float speed;
    private float rotationFactor;
    private float segmentLength = 0;

    /**
     * Needs segmentOffset + 1 to be a valid index. Offset 0 gives points 0 and 1 with the counter
     * at 2. Consecutive points should differ in x or y, since segmentLength divides the progress.
     */
    PathFollowBehavior(StackHolder path, float speed, float rotationFactor, int segmentOffset) {
        this.path = path;
        this.speed = speed;
        this.rotationFactor = rotationFactor;
        segmentCounter = segmentOffset;
        currentIndex = segmentCounter++;
        nextIndex = segmentCounter++;

        Vector next = Vector.copyOf(path.getStack().get(nextIndex));
        next.subtract(path.getStack().get(currentIndex));
        // Only the x and y difference counts; z carries the angle, not distance.
        segmentLength = next.length2D();
    }

    @Override
    public final float update(RenderContext world, NodeTracker context, SceneNode node, float timeDelta) {
        Vector current = path.getStack().get(currentIndex);
        Vector next = path.getStack().get(nextIndex);

        Vector offset = node.getOffset();
        float xx = offset.getX() - current.getX();
        float yy = offset.getY() - current.getY();
        Vector relative = Vector.ofXY(xx, yy);
        // Straight-line distance from the segment start, not a projection onto the segment.
        float currentDistance = relative.length2D();

        // Roll to the next segment if necessary.
        if (currentDistance >= segmentLength) {
            // No point is left to advance to, so the node is passed to the behavior and this
            // controller stops moving it.
            if (segmentCounter == path.getStack().size()) {
                context.getBehavior().applyActive(node);
                return FloatMath2.positiveInfinity();
            }
            currentIndex = nextIndex;
            nextIndex = segmentCounter++;

            // Recompute the vectors.
            next = path.getStack().get(nextIndex);
            current = path.getStack().get(currentIndex);
            Vector vec = Vector.copyOf(next);
            vec.subtractXY(current);
            segmentLength = vec.length2D();
            // Copy the segment length before normalize kills off the magnitude.
            vec.normalize2D();
            // Keeps the velocity's current speed; only its direction follows the new segment.
            float mag = node.getVelocity().length2D();
            // Scale to the current speed of the velocity.
            vec.scaleXY(mag);
            // Clear the z component.
            vec.clearZ();
            // Set the new direction as the velocity.
            node.getVelocity().set(vec);
            // Progress restarts at the new start point; the overshoot past the old end is dropped.
            // The angle below interpolates z: current z 0, next z 10, 3 of 6 units gives
            // 5.
            currentDistance = 0;
        }

        // The angle follows the distance covered: the current position between the two points,
        // as a percentage of the current segment.
        node.setAngle((currentDistance / segmentLength) * (next.getZ() - current.getZ()) + current.getZ());

        if (rotationFactor == 0) {
            // Return immediately upon non use of the rotation factor.
            return FloatMath2.negativeInfinity();
        }

        Vector vec = Vector.copyOf(next);
        vec.subtractXY(current);
        vec.normalize2D();
        vec.clearZ();

        float scalar = vec.dot(DOWN);
        scalar *= rotationFactor;
        // Only segments heading down (negative y) produce an acceleration. A straight-down segment with
        // factor 0.5 gives 0.5, and any upward segment gives 0.
        scalar = Math.max(scalar, 0);

        Vector clear = Vector.copyOf(node.getVelocity());
        clear.normalize2D();
        clear.clearZ();
        clear.scaleXY(scalar);
        // The acceleration points along the velocity's direction with length scalar.
        node.getAcceleration().set(clear);
        return FloatMath2.negativeInfinity();
    }

    @Override
    public final void attach(SceneNode node) {
        Vector current = path.getStack().get(currentIndex);
        Vector next = path.getStack().get(nextIndex);

        // Start at the current point.
        node.offsetBy(current.getX(), current.getY());
        // Take the angle from the point's z component.
        node.setAngle(current.getZ());

        // Calculate vector between segment vertices.
        Vector vec = Vector.copyOf(next);
        // The initial velocity is the unit direction of the first segment times speed, in the xy
        // plane.
        vec.subtractXY(current);
        vec.normalize2D();
        vec.scaleXY(speed);
        // Clear the z component.
        vec.clearZ();
        node.getVelocity().set(vec);
    }
}
