package com.dalnovel.core.wallpaper;

import javax.microedition.khronos.egl.EGL11;

/**
 * Interface used for getting EGL constants that are not part of {@link EGL11} (yet?).
 */
public interface EglConstants extends EGL11 {

	/**
	 * Extends EGL11 so its constants, such as EGL_CONTEXT_LOST, are reachable here. createContext
	 * pairs this attribute with 2.
	 */
	public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	
    /* EGLSURFACE_TYPE bitfield */
    public static final int EGL_VG_COLORSPACE_LINEAR_BIT = 0x0020;
    /**
     * Each value is a single distinct bit so FlagsFormatter can test and strip them one by one.
     */
    public static final int EGL_VG_ALPHA_FORMAT_PRE_BIT = 0x0040;
	public static final int EGL_MULTISAMPLE_RESOLVE_BOX_BIT = 0x0200;
	public static final int EGL_SWAP_BEHAVIOR_PRESERVED_BIT = 0x0400;
    /* EGL_RENDERABLE_TYPE bitfield */
	public static final int EGL_OPENGL_BIT = 0x0008;
}
