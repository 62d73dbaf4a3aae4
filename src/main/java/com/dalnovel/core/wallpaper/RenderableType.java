/*
 * Names the EGL_RENDERABLE_TYPE bits; FlagsFormatter prints set bits in the order declared here,
 * not in numeric order.
 */
package com.dalnovel.core.wallpaper;

/**
 * Multiple values for {@link EglAttribute#EGL_RENDERABLE_TYPE}.
 */
enum RenderableType implements Valued {
	EGL_OPENGL_BIT(EglConstants.EGL_OPENGL_BIT), EGL_OPENGL_ES_BIT(1),
	EGL_OPENGL_ES2_BIT(4), EGL_OPENVG_BIT(2);

	private int value;

	RenderableType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
