/*
 * Orders VisualNodes by an int key: 0 when the visual has no pipeline, otherwise Hashes.hashOf of
 * the pipeline's unit at GL_TEXTURE0. Keys are compared rather than subtracted, so no overflow can
 * occur, and the result is only -1, 0 or 1; for example, keys 7 and -3 give 1.
 */
package com.dalnovel.graphics.render;

import android.opengl.GLES20;

import com.dalnovel.core.Hashes;
import com.dalnovel.graphics.Visual;
import com.dalnovel.scene.graph.node.VisualNode;

import java.util.Comparator;

final class TextureUnitComparator
	implements Comparator
{
	private static int textureUnitOf(Visual node)
	{
		return node.getPipeline() == null
					?  0
					:  Hashes.hashOf(node.getPipeline().getUnits().get(GLES20.GL_TEXTURE0));
	}

	private static int compareByUnit(VisualNode left, VisualNode right)
	{
		final int
			lhsValue = textureUnitOf(left.getVisual()),
			rhsValue = textureUnitOf(right.getVisual());

		return lhsValue == rhsValue
					?  0
					:  lhsValue < rhsValue
							?  -1
							:  1;
	}

	@Override
	public final int compare(Object lhs, Object rhs)
	{
		final VisualNode
			left = (VisualNode)lhs,
			right = (VisualNode)rhs;
		
		final int
			lhsValue = textureUnitOf(left.getVisual()),
			rhsValue = textureUnitOf(right.getVisual());

		return lhsValue == rhsValue
					?  0
					:  lhsValue < rhsValue
							?  -1
							:  1;
	}
}
