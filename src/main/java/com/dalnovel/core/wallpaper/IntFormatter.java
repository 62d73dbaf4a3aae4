package com.dalnovel.core.wallpaper;

/**
 * Helper class used for formatting integers returned by EGL API.
 */
final class IntFormatter implements ValueFormatter {

	/**
	 * Stateless, so one shared instance serves every attribute.
	 */
	private static final IntFormatter instance = new IntFormatter();

	private IntFormatter() {
	}

	public static IntFormatter getInstance() {
		return instance;
	}

	public final String format(int value) {
		return Integer.toString(value);
	}
}
