/*
 * A pass listener that enables OpenGL blending and sets the source and destination factors from
 * BlendingLoader each time its pass runs. The same two factors apply to color and alpha, because
 * glBlendFunc takes no separate alpha factors.
 */
package com.dalnovel.b.i.b.blending;

import android.opengl.GLES20;
import com.dalnovel.render.PassListener;
import com.dalnovel.render.RenderPass;

/**
 * Render pass that sets the alpha blending function.
 */
final class BlendingState implements PassListener {
    final BlendingLoader outer;

    final int srcFactor;

    final int dstFactor;

    BlendingState(final BlendingLoader outer, final int src, final int dst) {
        this.outer = outer;
        this.srcFactor = src;
        this.dstFactor = dst;
    }

    @Override
    public final void onPass(final RenderPass pass) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(srcFactor, dstFactor);
    }
}
