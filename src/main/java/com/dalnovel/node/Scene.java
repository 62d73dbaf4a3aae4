package com.dalnovel.node;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.graphics.Visual;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.input.PooledTouchEvent;
import com.dalnovel.graphics.render.RenderStage;
import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.scene.graph.SceneVisitor;

/**
 * Renderable/updatable scene node composed of a {@link NodeTracker}.
 */
public final class Scene extends SceneNode {
    /**
     * Node angles rotate about the z axis.
     */
    static final Vector UP_AXIS = Vector.ofXYZ(0, 0, 1);

    /**
     * Reused by Updater for every node on every frame.
     */
    final Matrix4 worldScratch = Matrix4.obtain();
    final Matrix4 localScratch = Matrix4.obtain();

    final NodeTracker tracker;
    private final RenderContext engine;
    private final Listener updateListener;
    private final Listener renderListener;
    private final RenderStage drawStage;

    EventDispatcher renderTarget = null;
    PooledTouchEvent pendingCommand = null;
    private Listener transformListener;

    /**
     * Creates scene and mounts listeners and the draw stage.
     */
    public Scene(RenderContext engine, Behavior behavior, Visual visual) {
        this.engine = engine;
        // The tracker is created before the listeners, which reach it through scene.tracker.
        this.tracker = new NodeTracker(engine, behavior, visual, this);

        this.updateListener = new UpdateListener(this);
        // Step events step the node list; frame events tick the scheduler.
        engine.getClock().getStepEvents().add(Events.wrap(updateListener));

        this.renderListener = new RenderListener(this);
        engine.getClock().getFrameEvents().add(Events.wrap(renderListener));

        // Handed out by getDrawStage and not registered here.
        this.drawStage = new Updater(this, engine);
    }

    public final RenderStage getDrawStage() {
        return drawStage;
    }

    /**
     * Accepts scene visitor.
     */
    @Override
    public final void accept(SceneVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * @return scene node tracker
     */
    public final NodeTracker getTracker() {
        return tracker;
    }

    /**
     * Creates (or reuses) render dispatcher for this scene output.
     */
    public final EventDispatcher getTouchEvents() {
        // Lazy: the first call creates the dispatcher and pooled event, then subscribes. Later
        // calls return the same dispatcher.
        if (renderTarget != null) return renderTarget;
        renderTarget = new EventDispatcher();
        pendingCommand = PooledTouchEvent.obtain();
        // Both fields are set before subscribing because TransformListener reads them.
        transformListener = new TransformListener(this);
        engine.getDisposeEvents().add(Events.wrap(transformListener));
        return renderTarget;
    }
}
