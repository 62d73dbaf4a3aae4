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
	public static final int contextVersionAttribute = 0x3098;
	
    /* EGLSURFACE_TYPE bitfield */
    public static final int colorspaceLinearBit = 0x0020;
    /**
     * Each value is a single distinct bit so FlagsFormatter can test and strip them one by one.
     */
    public static final int alphaFormatPreBit = 0x0040;
	public static final int multisampleResolveBoxBit = 0x0200;
	public static final int swapBehaviorPreservedBit = 0x0400;
    /* EGL_SURFACE_TYPE and EGL_RENDERABLE_TYPE bits */
    public static final int pbufferBit = 0x0001;
	public static final int pixmapBit = 0x0002;
	public static final int windowBit = 0x0004;
	public static final int openglBit = 0x0008;
}
