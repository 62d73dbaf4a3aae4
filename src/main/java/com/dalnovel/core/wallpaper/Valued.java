package com.dalnovel.core.wallpaper;

/**
 * Formatters cast each enum element to this type, so any enum handed to them must implement it and
 * return the EGL integer.
 */
interface Valued {

	/**
	 * Gets associated value.
	 */
	public int getValue();
}
