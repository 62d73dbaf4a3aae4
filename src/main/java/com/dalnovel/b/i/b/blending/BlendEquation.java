package com.dalnovel.b.i.b.blending;

import android.opengl.GLES20;

/**
 * Defines the acceptable equations for combining blending factors.
 */
enum BlendEquation {
    /**
     * BlendingLoader matches these names exactly with valueOf. Renaming a constant changes which
     * XML values are accepted.
     */
    ADD(GLES20.GL_FUNC_ADD),
    SUBTRACT(GLES20.GL_FUNC_SUBTRACT),
    REVERSE_SUBTRACT(GLES20.GL_FUNC_REVERSE_SUBTRACT);

    private int value;

    BlendEquation(final int value) {
        this.value = value;
    }

    /**
     * @return the OpenGL 20 equivelant value of this blend equation.
     */
    public final int getValue() {
        return value;
    }
}
