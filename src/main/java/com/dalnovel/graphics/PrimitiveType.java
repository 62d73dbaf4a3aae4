package com.dalnovel.graphics;

/**
 * Enumerates the OpenGL primitive type options.
 */
public enum PrimitiveType
{
    /**
     * 0x0005 and 0x0006 equal GLES20.GL_TRIANGLE_STRIP and GL_TRIANGLE_FAN.
     */
    TRIANGLE_STRIP(0x0005),

    TRIANGLE_FAN(0x0006);

    /** OpenGL mode constant */
    private int glMode;

    private PrimitiveType(final int glMode)
    {
        this.glMode = glMode;
    }

    /** Returns the GL mode constant */
    public final int getGlMode()
    {
        return glMode;
    }
}
