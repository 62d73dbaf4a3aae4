/*
 * Update-event listener that takes the version from the PointerIds count in the event and applies
 * it to its GlObject through setVersion, which reloads only on a change. Any exception is rethrown
 * wrapped in a RuntimeException.
 */
package com.dalnovel.graphics;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.input.PointerIds;

final class VersionListener implements Listener
{
    final GlObject owner;

    VersionListener(final GlObject owner)
    {
        this.owner = owner;
    }

    private void applyVersion(final PointerIds params)
    {
        try {
            owner.setVersion(params.getCount());
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onEvent(final EventDispatcher sender, final Object data)
    {
        // The cast throws ClassCastException when the event data is not a PointerIds.
        final PointerIds params = (PointerIds) data;

        try {
            owner.setVersion(params.getCount());
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
}
