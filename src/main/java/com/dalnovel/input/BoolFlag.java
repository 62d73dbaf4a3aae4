package com.dalnovel.input;

/**
 * Immutable boolean value with shared true and false instances
 * 
 */
public final class BoolFlag {
	
	/**
	 * Instance of the true Value
	 */
	public static final BoolFlag TRUE = new BoolFlag(true);
	
	/**
	 * Instance of the false Value
	 */
	public static final BoolFlag FALSE = new BoolFlag(false);
	
	/**
	 * Local boolean value for this object
	 */
	private final boolean value;
	
	/**
	 * Construct the object setting its value
	 * @param value The value for the new object
	 */
	private BoolFlag(boolean value) {
		// Private so that TRUE and FALSE are the only instances, which lets callers compare flags
		// by reference.
		this.value = value;
	}
	
	/**
	 * Retrieve the boolean value of this object
	 * @return boolean - The value of this object
	 */
	public final boolean getValue() {
		return this.value;
	}
}
