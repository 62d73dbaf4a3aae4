/*
 * Maps each OpenGL ES 2.0 blend-factor name to its GLES20 constant, which getValue returns. Names
 * must match exactly: Enum.valueOf is case-sensitive and throws IllegalArgumentException for "one"
 * or for any name not listed.
 */
package com.dalnovel.b.i.b.blending;

import android.opengl.GLES20;

/**
 * Defines the acceptable source and destination blending factors.
 */
enum BlendFactor {
    /**
     * BlendingLoader matches these names exactly with valueOf.
     */
    ZERO(GLES20.GL_ZERO),
    ONE(GLES20.GL_ONE),
    SRC_COLOR(GLES20.GL_SRC_COLOR),
    ONE_MINUS_SRC_COLOR(GLES20.GL_ONE_MINUS_SRC_COLOR),
    DST_COLOR(GLES20.GL_DST_COLOR),
    ONE_MINUS_DST_COLOR(GLES20.GL_ONE_MINUS_DST_COLOR),
    SRC_ALPHA(GLES20.GL_SRC_ALPHA),
    ONE_MINUS_SRC_ALPHA(GLES20.GL_ONE_MINUS_SRC_ALPHA),
    DST_ALPHA(GLES20.GL_DST_ALPHA),
    ONE_MINUS_DST_ALPHA(GLES20.GL_ONE_MINUS_DST_ALPHA),
    CONSTANT_COLOR(GLES20.GL_CONSTANT_COLOR),
    ONE_MINUS_CONSTANT_COLOR(GLES20.GL_ONE_MINUS_CONSTANT_COLOR),
    CONSTANT_ALPHA(GLES20.GL_CONSTANT_ALPHA),
    ONE_MINUS_CONSTANT_ALPHA(GLES20.GL_ONE_MINUS_CONSTANT_ALPHA),
    SRC_ALPHA_SATURATE(GLES20.GL_SRC_ALPHA_SATURATE);

    /**
     * Set only by the constructor, from the element's GLES20 constant.
     */
    private int value;

    BlendFactor(final int value) {
        this.value = value;
    }

    /**
     * @return the OpenGL 20 value of this blend factor.
     */
    public final int getValue() {
        return value;
    }
}
