/*
 * Checks that the parent of a one-segment relative path is empty yet still relative: resolving
 * against it gives the child alone, and its own parent is "..".
 */
package com.dalnovel.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnixPathTest
{
	@Test
	public void theEmptyParentOfAOneSegmentRelativePathStaysRelative()
	{
		final UnixPath dir = new UnixPath("atlas.xml").parent();

		assertEquals("tex.png", dir.resolve(new UnixPath("tex.png")).toString());
		assertEquals("..", dir.parent().toString());
	}
}
