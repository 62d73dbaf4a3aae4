/*
 * Base for GL resources that remember the context version they were last built for. The
 * constructor subscribes a VersionListener to the update events. While the context version differs
 * from the applied one, it also queues a ReloadListener on the restore events. Both paths end in
 * setVersion, which calls reload only when the version actually changes. close unsubscribes and
 * then calls unload.
 */
package com.dalnovel.graphics;

import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.logging.Logger;

import java.io.Closeable;

/** A GL resource that is reloaded when the context version changes. */
public abstract class GlObject implements Closeable
{
    protected static final Logger log = Logger.getLogger("resource");

    /** Shared context. */
    protected RenderContext context;

    protected Listener versionListener;

    /**
     * Starts at -1, the same as the context counter's initial value, so an object made before any
     * update is not queued for reload.
     */
    protected int appliedVersion = -1;

    public GlObject(final RenderContext context)
    {
        this.versionListener = new VersionListener(this);
        this.context = context;
        this.context.getUpdateEvents().add(Events.wrap(versionListener));

        if (this.context.getContextVersion() != appliedVersion) {
            this.context.getContextRestoreEvents().add(new ReloadListener(this));
        }
    }

    private void scheduleReload()
    {
        if (this.context.getContextVersion() != appliedVersion) {
            this.context.getContextRestoreEvents().add(new ReloadListener(this));
        }
    }

    public final synchronized void setVersion(final int version)
    {
        if (appliedVersion != version) {
            appliedVersion = version;
            reload();
        }
    }

    /** Disposal handler */
    protected abstract void unload();

    /** Startup/restoration handler */
    protected abstract void reload();

    @Override
    public void close()
    {
        context.getUpdateEvents().remove(versionListener);
        unload();
    }
}
