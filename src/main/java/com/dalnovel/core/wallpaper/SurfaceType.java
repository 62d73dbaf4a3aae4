package com.dalnovel.core.wallpaper;

/**
 * Multiple values for {@link EglAttribute#EGL_SURFACE_TYPE}.
 */
enum SurfaceType implements Valued {
	/**
	 * Each value is a single bit from EglConstants, and FlagsFormatter lists matches in this
	 * declaration order. For example, 0x0404 gives "EGL_WINDOW_BIT |
	 * EGL_SWAP_BEHAVIOR_PRESERVED_BIT | 0".
	 */
	EGL_WINDOW_BIT(EglConstants.windowBit), EGL_PIXMAP_BIT(EglConstants.pixmapBit),
	EGL_PBUFFER_BIT(EglConstants.pbufferBit), EGL_VG_COLORSPACE_LINEAR_BIT(EglConstants.colorspaceLinearBit),
	EGL_VG_ALPHA_FORMAT_PRE_BIT(EglConstants.alphaFormatPreBit),
	EGL_MULTISAMPLE_RESOLVE_BOX_BIT(EglConstants.multisampleResolveBoxBit),
	EGL_SWAP_BEHAVIOR_PRESERVED_BIT(EglConstants.swapBehaviorPreservedBit);

	private int value;

	SurfaceType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
