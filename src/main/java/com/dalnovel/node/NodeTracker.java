package com.dalnovel.node;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.graphics.Visual;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.input.PooledValue;
import com.dalnovel.timing.EventScheduler;

/**
 * Tracks scene root node and schedules pending controller/behavior updates.
 */
public final class NodeTracker {
    private final Scene scene;
    private final Visual visual;
    private final RenderContext context;
    /**
     * A sentinel node: real nodes start at root.next, and root itself has no owner.
     */
    private final SceneNode root = SceneNode.obtain();
    private final Behavior behavior;

    /**
     * Sum of every dt passed to tick.
     */
    float elapsed = 0f;
    private boolean started = false;
    private EventScheduler pendingEvents = new EventScheduler();

    /**
     * Creates node tracker for one scene/behavior pair.
     */
    public NodeTracker(RenderContext engine, Behavior behavior, Visual visual, Scene scene) {
        this.context = engine;
        this.behavior = behavior;
        this.visual = visual;
        this.scene = scene;
    }

    /**
     * @return accumulated render time
     */
    private float getElapsed() {
        return elapsed;
    }

    /**
     * @return pending node scheduler
     */
    public final EventScheduler getPendingEvents() {
        return pendingEvents;
    }

    /**
     * Advances all nodes in list.
     */
    final void updateNodes(PooledValue currentTime) {
        SceneNode current;
        for (current = root.next; current != null; current = current.next) {
            // The value of currentTime is used as the step dt.
            current.step(currentTime.getValue());
        }
    }

    /**
     * @return first node in root list
     */
    public final SceneNode getRoot() {
        return root.next;
    }

    /**
     * Runs pending node events for this frame.
     */
    final void tick(PooledValue currentTime) {
        // behavior.update runs once, on the first tick, before any scheduled event.
        if (!started) {
            behavior.update(context, this);
            started = true;
        }

        elapsed += currentTime.getValue();

        // Due events may call controllers or chains that release nodes.
        pendingEvents.update(context, this, currentTime.getValue());
    }

    /**
     * @return behavior used by this tracker
     */
    public final Behavior getBehavior() {
        return behavior;
    }

    /**
     * @return event dispatcher from owning scene
     */
    public final EventDispatcher getTouchEvents() {
        return scene.getTouchEvents();
    }

    /**
     * @return draw batch of this tracker
     */
    public final Visual getVisual() {
        return visual;
    }

    /**
     * Adds new node and triggers behavior start callback.
     */
    public final SceneNode addNode() {
        final SceneNode n = SceneNode.obtain();
        n.owner = this;

        // New nodes go right after root, so the list runs newest first.
        n.next = root.next;
        n.previous = root;

        if (root.next != null) root.next.previous = n;
        root.next = n;

        // Called after linking and after owner is set, because attachBehavior schedules through
        // owner.
        behavior.applyStart(context, this, n);

        return n;
    }

    /**
     * Called by node release path.
     */
    final void finish() {
        // This is reached on every node release.
        behavior.reset();
    }
}
