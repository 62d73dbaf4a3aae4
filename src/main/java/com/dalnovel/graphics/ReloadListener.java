/*
 * Restore-event listener that brings its GlObject up to the context's current version through
 * setVersion, which reloads only on a change. Any exception is rethrown wrapped in a
 * RuntimeException.
 */
package com.dalnovel.graphics;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;

final class ReloadListener implements Listener
{
    final GlObject owner;

    ReloadListener(final GlObject owner)
    {
        this.owner = owner;
    }

    private void syncVersion()
    {
        try {
            owner.setVersion(owner.context.getContextVersion());
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onEvent(final EventDispatcher sender, final Object args)
    {
        try {
            owner.setVersion(owner.context.getContextVersion());
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
}
