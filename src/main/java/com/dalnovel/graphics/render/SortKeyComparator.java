/*
 * Orders AlphaNodes by descending depth by negating Float.compare; for example, depths 5 and 2
 * give -1, so depth 5 sorts first.
 */
package com.dalnovel.graphics.render;

import com.dalnovel.scene.graph.node.AlphaNode;

import java.util.Comparator;

final class SortKeyComparator
	implements Comparator
{
	private static int compareDescending(AlphaNode left, AlphaNode right)
	{
		return -Float.compare(left.getDepth(), right.getDepth());
	}
	
	@Override
	public final int compare(Object lhs, Object rhs)
	{
		final float
			leftValue = ((AlphaNode) lhs).getDepth(),
			rightValue = ((AlphaNode) rhs).getDepth();
		
		return -Float.compare(leftValue, rightValue);
	}
}
