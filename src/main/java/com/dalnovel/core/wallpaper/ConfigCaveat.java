/*
 * Maps each EGL_CONFIG_CAVEAT value to a named constant, so EnumFormatter can print a config's
 * caveat by name.
 */
package com.dalnovel.core.wallpaper;

/**
 * Multiple values for {@link EglAttribute#EGL_CONFIG_CAVEAT}.
 */
enum ConfigCaveat implements Valued {
	EGL_NONE(EglConstants.EGL_NONE), EGL_SLOW_CONFIG(EglConstants.EGL_SLOW_CONFIG),
	EGL_NON_CONFORMANT_CONFIG(EglConstants.EGL_NON_CONFORMANT_CONFIG);

	private int value;

	ConfigCaveat(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
