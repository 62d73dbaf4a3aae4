/*
 * Names the bits of EGL_SURFACE_TYPE so FlagsFormatter can spell out a config's surface support;
 * set bits appear in this declaration order, and bits outside these seven remain as a trailing
 * number.
 */
package com.dalnovel.core.wallpaper;

/**
 * Multiple values for {@link EglAttribute#EGL_SURFACE_TYPE}.
 */
enum SurfaceType implements Valued {
	EGL_WINDOW_BIT(EglConstants.EGL_WINDOW_BIT), EGL_PIXMAP_BIT(EglConstants.EGL_PIXMAP_BIT),
	EGL_PBUFFER_BIT(EglConstants.EGL_PBUFFER_BIT), EGL_VG_COLORSPACE_LINEAR_BIT(EglConstants.EGL_VG_COLORSPACE_LINEAR_BIT),
	EGL_VG_ALPHA_FORMAT_PRE_BIT(EglConstants.EGL_VG_ALPHA_FORMAT_PRE_BIT),
	EGL_MULTISAMPLE_RESOLVE_BOX_BIT(EglConstants.EGL_MULTISAMPLE_RESOLVE_BOX_BIT),
	EGL_SWAP_BEHAVIOR_PRESERVED_BIT(EglConstants.EGL_SWAP_BEHAVIOR_PRESERVED_BIT);

	private int value;

	SurfaceType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
