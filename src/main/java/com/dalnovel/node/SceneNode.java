package com.dalnovel.node;

import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.geometry.Vector;
import com.dalnovel.timing.EventTarget;
import com.dalnovel.timing.FloatMath2;

/**
 * A pooled particle: offset, velocity, acceleration, angle and scale, driven by a controller
 * and a behavior chain.
 */
public final class SceneNode implements EventTarget, Poolable {
    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative one. A delay set to exactly
     * this value reads as unset.
     */
    private static final float UNSET = Float.MIN_VALUE;
    private static final int MODE_CONTROLLER = 0;
    private static final int MODE_BEHAVIOR = 1;

    /**
     * One pool is shared by every SceneNode.
     */
    private static final ObjectPool pool = new ObjectPool(SceneNode.class);

    private final Vector anchor = Vector.zero();
    private final Vector offset = Vector.zero();
    private final Vector velocity = Vector.zero();
    private final Vector acceleration = Vector.zero();
    private final Vector scratch = Vector.zero();

    private float scale = 1f;
    private float timeScale;
    private float angle;
    private boolean dirty;
    private float delay;
    NodeTracker owner;
    private NodeController controller;
    private Chain behavior;
    /**
     * Set by NodeTracker.addNode. A linked node always has a previous node, at least the tracker's
     * root, and release depends on that.
     */
    SceneNode previous;
    SceneNode next;

    private boolean isActive() {
        return behavior != null && behavior.isActive();
    }

    /**
     * Fresh and pooled nodes start from the same state.
     */
    protected SceneNode() {
        reset();
    }

    /**
     * Pending moves collect in scratch and are folded into velocity on the next step that runs
     * without an active behavior.
     */
    private void translateBy(float dx, float dy) {
        dirty = true;
        scratch.setXYZ(scratch.getX() + dx, scratch.getY() + dy, scratch.getZ());
    }

    /**
     * Adds vector into pending local translation.
     */
    private void translateBy(Vector v) {
        dirty = true;
        scratch.add(v);
    }

    /**
     * Obtains a node from pool.
     */
    static SceneNode obtain() {
        SceneNode sceneNode = (SceneNode) pool.obtain();
        // An empty pool yields null, so a new node is built instead.
        if (sceneNode == null) {
            sceneNode = new SceneNode();
        } else {
            sceneNode.reset();
        }
        return sceneNode;
    }

    private void reset() {
        offset.setZero();
        velocity.setZero();
        acceleration.setZero();
        angle = 0f;
        scale = 1f;
        timeScale = 1f;
        dirty = false;
        scratch.setZero();
        // Marks the delay as unset; isUnset tests for this exact value.
        delay = UNSET;

        owner = null;
        controller = null;
        behavior = null;
        previous = next = null;
    }

    /**
     * next link in doubly-linked node list.
     */
    public final SceneNode getNext() {
        return next;
    }

    /**
     * Attaches node controller and starts its first update cycle.
     */
    public final void attachController(NodeController controller) {
        // Needs owner, so this is only usable on nodes added through NodeTracker.addNode.
        this.controller = controller;

        this.controller.attach(this);

        // Slot 0 is the controller slot. Cancelling first leaves at most one pending controller
        // event.
        owner.getPendingEvents().cancel(this, 0);

        owner.getPendingEvents().schedule(this, 0, FloatMath2.negativeInfinity());
    }

    /**
     * Attaches or detaches behavior chain.
     */
    public final void attachBehavior(Chain behavior) {
        // Null only cancels slot 1; the stored chain is left in place.
        if (behavior == null) {
            owner.getPendingEvents().cancel(this, 1);
        } else {
            // Each node gets its own copy, so its index and effect state are never shared with the
            // caller's chain.
            this.behavior = behavior.copy();

            owner.getPendingEvents().cancel(this, 1);

            // The first run happens now with dt 0; its return value is the wait before the next
            // run.
            owner.getPendingEvents().schedule(this, 1, this.behavior.run(this, 0f));
        }
    }

    /**
     * Sets base angle (rotation amount or parameter).
     */
    public final void setAngle(float v) {
        angle = v;
    }

    /**
     * Sets base screen-space offset.
     */
    public final void offsetBy(float x, float y) {
        // Replaces x and y of the offset rather than adding to them.
        offset.setXY(x, y);
    }

    /**
     * Sets base screen-space offset.
     */
    public final void offsetBy(Vector v) {
        offsetBy(v.getX(), v.getY());
    }

    @Override
    public final void onEvent(RenderContext engine, NodeTracker nodes, int mode, float dt) {
        // Mode 0 runs the controller and mode 1 runs the behavior chain. Each run reschedules
        // itself with the wait it returns, and other modes are ignored.
        if (mode == 0) {

            owner.getPendingEvents().schedule(this, mode, controller.update(engine, nodes, this, dt));

        } else {
            if (mode == 1) {
                owner.getPendingEvents().schedule(this, mode, behavior.run(this, dt));
            }
        }
    }

    /**
     * Releases node and recycles it into pool.
     */
    @Override
    public final void release() {

        // Order matters: cancel both slots, unlink, notify the owner, and only then clear owner
        // and pool the node.
        owner.getPendingEvents().cancel(this, 0);

        owner.getPendingEvents().cancel(this, 1);

        if (next != null) {
            next.previous = previous;
        }
        previous.next = next;

        next = null;
        previous = null;

        // Every release resets the tracker's single shared behavior.
        owner.finish();

        owner = null;

        // The pool may hand this instance out again, so callers must drop their reference.
        pool.release(this);
    }

    /**
     * Sets uniform node scale.
     */
    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Returns pivot/anchor point.
     */
    public final Vector getAnchor() {
        return anchor;
    }

    /**
     * Sets activation delay.
     */
    public final void setDelay(float delay) {
        this.delay = delay;
    }

    /**
     * Returns base screen-space offset.
     */
    public final Vector getOffset() {
        return offset;
    }

    final void step(float dt) {
        boolean running = behavior != null && behavior.isActive();

        // Integration is skipped while a looping, unfinished chain drives the node.
        if (!running) {
            if (dirty) {
                // Pending translation is divided by timeScale, which is 1 after reset. For
                // example, scratch (2,0,0) adds (2,0,0).
                scratch.scale(1f / timeScale);
                velocity.add(scratch);
                scratch.setZero();
                dirty = false;
            }

            // Euler steps: acceleration is the rate for velocity, and velocity is the rate for
            // offset. For example, velocity (10,0) with dt 0.5 moves offset by 5.
            velocity.addScaled(acceleration, dt);

            offset.addScaled(velocity, dt);
        }
    }

    /**
     * Returns the velocity.
     */
    public final Vector getVelocity() {
        return velocity;
    }

    /**
     * Returns the acceleration.
     */
    public final Vector getAcceleration() {
        return acceleration;
    }

    /**
     * @return angle/parameter
     */
    public final float getAngle() {
        return angle;
    }

    /**
     * @return uniform scale
     */
    public final float getScale() {
        return scale;
    }

    /**
     * @return activation delay
     */
    public final float getDelay() {
        return delay;
    }

    /**
     * True when delay is still unset.
     */
    public final boolean isUnset() {
        // An exact comparison works because UNSET is only ever assigned, never computed.
        return delay == UNSET;
    }

    /**
     * Releases this node.
     */
    public final void recycle() {
        release();
    }

    public final NodeController getController() {
        return controller;
    }
}
