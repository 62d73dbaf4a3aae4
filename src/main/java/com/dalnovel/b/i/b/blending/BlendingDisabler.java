/*
 * A pass listener that turns OpenGL blending off each time its pass runs; MaterialLoader appends
 * one to a material's listeners when the material has no blending element.
 */
package com.dalnovel.b.i.b.blending;

import android.opengl.GLES20;
import com.dalnovel.render.PassListener;
import com.dalnovel.render.RenderPass;

/**
 * Render pass that disables blending.
 */
final class BlendingDisabler implements PassListener {
    final MaterialLoader outer;

    BlendingDisabler(final MaterialLoader outer) {
        this.outer = outer;
    }

    @Override
    public final void onPass(final RenderPass pass) {
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
