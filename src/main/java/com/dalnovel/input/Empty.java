package com.dalnovel.input;

/**
 * Singleton marker object
 * 
 */
public final class Empty {
	/**
	 * Singleton instance of the empty object
	 */
	public final static Empty INSTANCE = new Empty();
	
	/**
	 * Hidden constructor
	 */
	private Empty() {}
}
