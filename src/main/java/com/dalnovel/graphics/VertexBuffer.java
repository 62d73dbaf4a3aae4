package com.dalnovel.graphics;

import android.opengl.GLES20;

/**
 * An OpenGL vertex buffer with dynamic usage.
 */
public final class VertexBuffer extends BufferObject
{
    /**
     * Creates a VBO.
     *
     * @param data the data that will be uploaded.
     */
    public VertexBuffer(final RenderContext context, final java.nio.ByteBuffer data)
    {
        super(context, data, GLES20.GL_ARRAY_BUFFER, GLES20.GL_DYNAMIC_DRAW);
    }

    public final void updateSubData(final java.nio.ByteBuffer data, final int offset)
    {
        // glBufferSubData acts on the bound buffer, so bind first; the buffer stays bound. offset
        // plus data.remaining() must fit the allocated size.
        GLES20.glBindBuffer(target, handle[0]);
        GLES20.glBufferSubData(target, offset, data.remaining(), data);
    }
}
