package com.dalnovel.graphics;

import android.opengl.GLES20;

import com.dalnovel.core.GlException;
import com.dalnovel.graphics.render.RenderStage;

/**
 * An OpenGL buffer object.
 */
public class BufferObject extends GlObject
{
    /** Bind target range */
    public static final int MIN_TARGET = Math.min(GLES20.GL_ARRAY_BUFFER, GLES20.GL_ELEMENT_ARRAY_BUFFER);
    public static final int MAX_TARGET = Math.max(GLES20.GL_ARRAY_BUFFER, GLES20.GL_ELEMENT_ARRAY_BUFFER);
    /**
     * GL_ARRAY_BUFFER (0x8892) and GL_ELEMENT_ARRAY_BUFFER (0x8893) make this 2, so target -
     * MIN_TARGET is 0 or 1.
     */
    public static final int TARGET_RANGE = MAX_TARGET - MIN_TARGET + 1;

    /**
     * A one-element array lets glGen and glDelete write the name in place, and BufferBinder reads
     * the current name.
     */
    protected final int[] handle = new int[1];

    /** Binding target */
    protected final int target;

    /** Usage hint */
    protected final int usage;

    /** Binding action */
    protected final RenderStage binding;

    /** Buffer content */
    protected final java.nio.ByteBuffer data;

    /**
     * Creates a VBO.
     *
     * @param data the data that will be uploaded.
     */
    public BufferObject(final RenderContext context, final java.nio.ByteBuffer data, final int target)
    {
      this(context, data, target, GLES20.GL_STATIC_DRAW);
    }

    /**
     * Creates a VBO.
     *
     * @param data the data that will be uploaded.
     *
     * @param usage the usage model.
     */
    public BufferObject(final RenderContext context, final java.nio.ByteBuffer data, final int target, final int usage)
    {
        super(context);

        this.data = data;
        this.target = target;
        this.usage = usage;
        // The binder reads handle at each render, so it follows the name created by each reload.
        this.binding = new BufferBinder(this, target);
    }

    public final RenderStage getBinding()
    {
        return binding;
    }

    /**
     * Unload this object resource.
     */
    @Override
    public final void unload()
    {
        // GL silently ignores name 0.
        GLES20.glDeleteBuffers(1, handle, 0);
        GlException.check("glDeleteBuffers");
    }

    @Override
    protected final void reload()
    {
        log.info("BufferObject::reload()");

        GLES20.glGenBuffers(1, handle, 0);
        GlException.check("glGenBuffers");

        GLES20.glBindBuffer(target, handle[0]);
        GlException.check("glBindBuffer");

        // The duplicate shares content but has its own position, so the upload leaves data's
        // position untouched. The size is the full capacity.
        final java.nio.ByteBuffer dataCopy = data.duplicate();
        GLES20.glBufferData(target, dataCopy.capacity(), dataCopy, usage);
        GlException.check("glBufferData");

        // Unbinding stops later buffer calls on this target from changing this buffer.
        GLES20.glBindBuffer(target, 0);
        GlException.check("glBindBuffer");
    }
}
