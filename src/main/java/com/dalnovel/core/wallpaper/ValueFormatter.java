package com.dalnovel.core.wallpaper;

/**
 * Turns a raw int returned by EGL into log text. Implementations must accept any int.
 */
public interface ValueFormatter {

	/**
	 * Formats input value into human readable form.
	 */
	public String format(int value);
}
