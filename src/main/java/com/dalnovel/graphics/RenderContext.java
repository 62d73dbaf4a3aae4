package com.dalnovel.graphics;

import android.content.Context;

import com.dalnovel.android.impl.AndroidAssetProvider;
import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.animation.NodeFactory;
import com.dalnovel.animation.SystemClock;
import com.dalnovel.camera.CameraBase;
import com.dalnovel.camera.OrthographicCamera;
import com.dalnovel.camera.Viewport;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main OpenGL context.
 */
public final class RenderContext
{
    /** Clock advanced once per drawn frame */
    private SystemClock clock = new SystemClock();

    private EventDispatcher initEvents = new EventDispatcher();

    /** Carries context version updates */
    private EventDispatcher updateEvents = new EventDispatcher();

    /** Registered with the current viewport's events */
    private EventDispatcher contextLossEvents = new EventDispatcher();

    /** Resources waiting for a reload */
    private EventDispatcher contextRestoreEvents = new EventDispatcher();

    private EventDispatcher renderEvents = new EventDispatcher();

    private EventDispatcher disposeEvents = new EventDispatcher();

    /** Current viewport */
    private Viewport viewport;

    /**
     * -1 means no version has arrived yet; GlObject's appliedVersion also starts at -1.
     */
    AtomicInteger contextVersion = new AtomicInteger(-1);

    private CameraBase camera = new OrthographicCamera();

    /** Asset loader */
    private ResourceLoader loader;

    private NodeFactory nodeFactory;

    /** Root pass */
    private RenderPass root;

    /** Constructs a rendering context with the given root pass */
    public RenderContext(final Context application, final RenderPass root)
    {
        // This context is passed on before root is assigned, so getRoot returns null during these
        // constructors.
        this.loader = new AndroidAssetProvider(this, application.getAssets());
        this.nodeFactory = new NodeFactory(this);
        this.root = root;

        // Registered here, before any GlObject built with this context adds its own listener.
        updateEvents.add(new ContextVersionListener(this));
    }

    /** Returns the root pass. */
    public final RenderPass getRoot()
    {
        return root;
    }

    /** Returns the clock */
    public final SystemClock getClock()
    {
        return clock;
    }

    public final EventDispatcher getInitEvents()
    {
        return initEvents;
    }

    /**
     * The update listener.
     *
     * @return update events.
     */
    public final EventDispatcher getUpdateEvents()
    {
        return updateEvents;
    }

    public final EventDispatcher getRenderEvents()
    {
        return renderEvents;
    }

    public final EventDispatcher getDisposeEvents()
    {
        return disposeEvents;
    }

    public final void setCamera(final CameraBase camera)
    {
        // The old camera is detached from the viewport first. A null camera throws at
        // setViewport below.
        if (this.camera != null) {
            this.camera.setViewport(null);
        }

        this.camera = camera;
        this.camera.setViewport(viewport);
    }

    public final void setViewport(final Viewport viewport)
    {
        if (this.viewport != null) {
            // The loss dispatcher moves from the old viewport to the new one. A null viewport throws
            // on the line that follows.
            this.viewport.getEvents().remove(contextLossEvents);
        }

        this.viewport = viewport;
        this.viewport.getEvents().add(contextLossEvents);

        if (camera != null) {
            camera.setViewport(viewport);
        }
    }

    public final Viewport getViewport()
    {
        return viewport;
    }

    public final CameraBase getCamera()
    {
        return camera;
    }

    public final EventDispatcher getContextLossEvents()
    {
        return contextLossEvents;
    }

    public final EventDispatcher getContextRestoreEvents()
    {
        return contextRestoreEvents;
    }

    public final ResourceLoader getLoader()
    {
        return loader;
    }

    public final NodeFactory getNodeFactory()
    {
        return nodeFactory;
    }

    /**
     * Returns -1 until the first update event.
     */
    public final int getContextVersion()
    {
        return contextVersion.get();
    }
}
