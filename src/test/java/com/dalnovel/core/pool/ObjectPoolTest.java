/*
 * Checks pooling. Pair.obtain hands back a recycled pair refilled with the new values and equal by
 * value to a fresh pair. A bare ObjectPool yields null when empty and takes a PooledObject back
 * only once per use.
 */
package com.dalnovel.core.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dalnovel.core.Pair;

import org.junit.Test;

public class ObjectPoolTest
{
	@Test
	public void aRecycledPairIsReusedWithTheNewSlots()
	{
		final Pair<String, Integer> first = Pair.obtain("a", 1);
		first.recycle();

		final Pair<String, Integer> again = Pair.obtain("b", 2);
		final Pair<String, Integer> fresh = Pair.obtain("b", 2);

		assertSame(first, again);
		assertEquals("b", again.getFirst());
		assertEquals(Integer.valueOf(2), again.getSecond());
		assertNotSame(again, fresh);
		assertEquals(again, fresh);
	}

	@Test
	public void anEmptyPoolGivesNothingAndAPooledObjectReturnsOncePerUse()
	{
		final ObjectPool pool = new ObjectPool(Item.class);
		assertNull(pool.obtain());

		final Item item = new Item(pool);
		item.recycle();
		// The second recycle, with no obtain in between, must not put the item in the pool twice.
		item.recycle();

		assertSame(item, pool.obtain());
		assertNull(pool.obtain());
	}

	private static final class Item extends PooledObject
	{
		Item(final ObjectPool pool)
		{
			super(pool);
			// Marked in use, so the first recycle counts as a return to the pool.
			markInUse();
		}
	}
}
