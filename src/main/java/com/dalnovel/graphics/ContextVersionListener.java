/*
 * Copies the count carried by an update event into the render context's shared version counter.
 * GlObject instances compare against that counter when deciding whether to reload.
 */
package com.dalnovel.graphics;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PointerIds;

final class ContextVersionListener implements Listener
{
    final RenderContext context;

    ContextVersionListener(final RenderContext context)
    {
        this.context = context;
    }

    private void updateVersion(final PointerIds version)
    {
        context.contextVersion.set(version.getCount());
    }

    @Override
    public final void onEvent(final EventDispatcher sender, final Object data)
    {
        // The cast throws ClassCastException when an update event carries anything other than a
        // PointerIds.
        final PointerIds version = (PointerIds) data;
        context.contextVersion.set(version.getCount());
    }
}
