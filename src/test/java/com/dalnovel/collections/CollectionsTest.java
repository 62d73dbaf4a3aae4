/*
 * Checks two pooled collections from the outside: state must not carry over from one obtain to the
 * next, and a cursor must remove only the element it returned.
 */
package com.dalnovel.collections;

import static org.junit.Assert.assertEquals;

import java.util.Iterator;

import org.junit.Test;

public class CollectionsTest
{
	@Test
	public void aRecycledHeapComesBackEmpty()
	{
		final BinaryHeap heap = BinaryHeap.obtain();
		heap.add(5);
		heap.recycle();

		final BinaryHeap again = BinaryHeap.obtain();
		assertEquals(0, again.size());
		again.add(7);
		assertEquals(7, again.poll());
	}

	@Test
	public void removingThroughTheCursorAfterAnAddKeepsTheAddedElement()
	{
		final ObjectLinkedList list = ObjectLinkedList.obtain();
		list.add("a");
		final Iterator cursor = list.iterator();
		assertEquals("a", cursor.next());
		list.add("b");
		// The cursor last returned "a"; the later add of "b" must not change which element remove
		// deletes.
		cursor.remove();

		assertEquals(1, list.size());
		final Iterator rest = list.iterator();
		assertEquals("b", rest.next());
		assertEquals(false, rest.hasNext());
		list.recycle();
	}
}
