/*
 * Maps the EGL_TRANSPARENT_TYPE values to names so EnumFormatter can print them; other values
 * print as UNKNOWN.
 */
package com.dalnovel.core.wallpaper;

/**
 * Multiple values for {@link EglAttribute#EGL_TRANSPARENT_TYPE}.
 */
enum TransparentType implements Valued {
	EGL_NONE(EglConstants.EGL_NONE), EGL_TRANSPARENT_RGB(EglConstants.EGL_TRANSPARENT_RGB);

	private int value;

	TransparentType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
