package com.dalnovel.core.wallpaper;

/**
 * Helper class used for formatting booleans returned by EGL API.
 */
final class BooleanFormatter implements ValueFormatter {

	private static final BooleanFormatter instance = new BooleanFormatter();

	private BooleanFormatter() {
	}

	public static BooleanFormatter getInstance() {
		return instance;
	}

	/**
	 * Any nonzero value counts as true and the raw value is kept, so 1 gives "EGL_TRUE[1]".
	 */
	public final String format(int value) {
		if(value == 0) {
			return "EGL_FALSE";
		}

		return "EGL_TRUE[" + value + "]";
	}
}
