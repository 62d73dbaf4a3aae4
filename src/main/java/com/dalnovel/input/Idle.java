package com.dalnovel.input;

/**
 * Singleton marker object
 * 
 */
public final class Idle {
	/**
	 * Singleton instance
	 */
	public final static Idle INSTANCE = new Idle();
	
	/**
	 * Hidden constructor
	 */
	private Idle(){}
}
