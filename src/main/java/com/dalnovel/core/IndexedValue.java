package com.dalnovel.core;

/**
 * Class to represent a value inside an array, with index, for iteration.
 */
public final class IndexedValue {
	
	/**
	 * Value
	 */
	Object value;
	/**
	 * Index of the {@code value} in the array.
	 */
	int index;
	
	/**
	 * Returns the index of the {@code value} in the originating array.
	 * 
	 * @return index
	 */
	public final int getIndex() {
		return index;
	}
	
	/**
	 * Returns value inside an array, with index, for iteration.
	 * 
	 * @return value
	 */
	public final Object getValue() {
		return value;
	}
}
