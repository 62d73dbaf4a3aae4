/*
 * Pairs each EGL error name with its code from EglConstants, which getValue returns. fromCode maps
 * a code back to its element.
 */
package com.dalnovel.core.wallpaper;

/**
 * EGL error codes, named as in the EGL headers.
 */
enum ErrorCode implements Valued {
	EGL_SUCCESS(EglConstants.EGL_SUCCESS), EGL_NOT_INITIALIZED(EglConstants.EGL_NOT_INITIALIZED),
	EGL_BAD_ACCESS(EglConstants.EGL_BAD_ACCESS), EGL_BAD_ALLOC(EglConstants.EGL_BAD_ALLOC),
	EGL_BAD_ATTRIBUTE(EglConstants.EGL_BAD_ATTRIBUTE), EGL_BAD_CONFIG(EglConstants.EGL_BAD_CONFIG),
	EGL_BAD_CONTEXT(EglConstants.EGL_BAD_CONTEXT), EGL_BAD_CURRENT_SURFACE(EglConstants.EGL_BAD_CURRENT_SURFACE),
	EGL_BAD_DISPLAY(EglConstants.EGL_BAD_DISPLAY), EGL_BAD_MATCH(EglConstants.EGL_BAD_MATCH),
	EGL_BAD_NATIVE_PIXMAP(EglConstants.EGL_BAD_NATIVE_PIXMAP), EGL_BAD_NATIVE_WINDOW(EglConstants.EGL_BAD_NATIVE_WINDOW),
	EGL_BAD_PARAMETER(EglConstants.EGL_BAD_PARAMETER), EGL_BAD_SURFACE(EglConstants.EGL_BAD_SURFACE),
	EGL_CONTEXT_LOST(EglConstants.EGL_CONTEXT_LOST);

	/**
	 * Set once, by the constructor.
	 */
	private int value;

	ErrorCode(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	/**
	 * The element with the given code, or null for an unknown code.
	 */
	static ErrorCode fromCode(int code) {
		// Linear scan over the fifteen elements; the first match wins. values() returns a fresh
		// array on every call.
		for(ErrorCode c : values()) {
			if(c.value == code) {
				return c;
			}
		}
		return null;
	}
}
