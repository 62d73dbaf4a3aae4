/*
 * A poolable render step whose recycle just calls release.
 */
package com.dalnovel.graphics.render;

import com.dalnovel.core.pool.Poolable;

public interface RenderStage
	extends Poolable
{
	void render();

	void release();

	default void recycle()
	{
		release();
	}
}
