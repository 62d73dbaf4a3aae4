/*
 * Render stage that binds its owner's buffer to a fixed target. Its release does nothing.
 */
package com.dalnovel.graphics;

import android.opengl.GLES20;

import com.dalnovel.graphics.render.RenderStage;

final class BufferBinder implements RenderStage
{
    final BufferObject owner;
    final int target;

    BufferBinder(final BufferObject owner, final int target)
    {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void render()
    {
        // The handle is read on every call, so a handle regenerated by reload is the one bound.
        GLES20.glBindBuffer(target, owner.handle[0]);
    }

    @Override
    public final void release()
    {
    }
}
