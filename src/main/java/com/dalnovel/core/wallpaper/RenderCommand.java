/*
 * Pooled unit of work run on the render thread, then recycled.
 */
package com.dalnovel.core.wallpaper;

import com.dalnovel.core.pool.Poolable;

public interface RenderCommand extends Poolable {

    void execute(RenderThread thread);
}
