package com.dalnovel.input;

/**
 * Shared singleton that counts how many times it has been requested
 *
 */
public final class PointerIds {
	
	/**
	 * Marker value for an invalid id
	 */
	public final static int INVALID_ID = -1;
	
	/**
	 * The shared instance of this object
	 */
	private final static PointerIds INSTANCE = new PointerIds();
	
	/**
	 * Local variable to track the number of requests
	 */
	private int count = 0;
	
	/**
	 * Hidden constructor
	 */
	private PointerIds() {}
	
	/**
	 * Increment the shared count and return the shared instance
	 * @return PointerIds - The shared instance
	 */
	public final static PointerIds next() {
		// Every call increments the one shared counter and returns the same object, so getCount
		// reflects the calls made by all callers.
		INSTANCE.count++;
		return INSTANCE;
	}
	
	/**
	 * Retrieve the current count
	 * @return int - The current count
	 */
	public final int getCount() {
		return this.count;
	}
}
