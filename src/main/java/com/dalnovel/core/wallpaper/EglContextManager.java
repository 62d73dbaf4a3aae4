/*
 * Binds one EGL rendering context, created for client version 2 on a given display and config, to
 * at most one SurfaceManager at a time. Ownership is recorded on both sides: the surface field
 * here and the surface's back-pointer set through setContext. acquire refuses to bind when either
 * side is already held by someone else. createContext builds the context, acquire makes it current
 * and rebuilds it when EGL reports it lost, release unbinds it, and destroyContext releases before
 * destroying.
 */
package com.dalnovel.core.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import com.dalnovel.logging.Logger;

public final class EglContextManager {

	private final Logger log;
	private EglDisplay eglDisplay;
	private EglConfig config;
	private EGLContext context;
	private SurfaceManager surface;
	
	
	public EglContextManager(Logger log, EglDisplay display, EglConfig config) {
		this.log = log.getChild("ctxMan");

		this.eglDisplay = display;
		this.config = config;
	}
	
	private EglDisplay getDisplay() {
		return eglDisplay;
	}

	private EglConfig getConfig() {
		return config;
	}

	private boolean hasContext() {
		return context != null;
	}

	private boolean hasSurface() {
		return surface != null;
	}

	/**
	 * Gets EGL context, or {@code null} if it was not created.
	 */
	public final EGLContext getContext() {
		return context;
	}

	/**
	 * Binds this context to the given surface.
	 * 
	 * @param eglSurf
	 *            EGL surface manager class
	 * @return true if the context was lost and recreated
	 * @throws EglException
	 */
	public final boolean acquire(SurfaceManager eglSurf) {
		boolean bContextLost = false;
		
		// Acquiring again for the surface already held skips everything and returns false.
		if(surface != eglSurf) {
			if(surface != null) {
				throw new EglException("context is already acquired for different surface");
			}

			if(eglSurf.getContext() != null) {
				throw new EglException("different context already acquired the surface");
			}
			
			log.debug("BEGIN: acquire");

			EGL10 egl = eglDisplay.getEgl();
			// On EGL_CONTEXT_LOST or EGL_BAD_CONTEXT the context is rebuilt and the bind retried;
			// any other error throws. Here the surface field is still null, so the release inside
			// destroyContext does nothing.
			while(egl.eglMakeCurrent(eglDisplay.getDisplay(), eglSurf.getSurface(), eglSurf.getSurface(), context) == false) {
				int errorCode = egl.eglGetError();

				switch(errorCode) {
				case EglConstants.EGL_CONTEXT_LOST:
				case EGL10.EGL_BAD_CONTEXT:
					bContextLost = true;
					destroyContext();
					createContext();
					// retry right away
					continue;
				default:
					throw EglException.fromErrorCode(errorCode, "eglMakeCurrent");
				}
			}

			// Both links are set only after eglMakeCurrent succeeds, so a throw leaves neither
			// side marked as owned.
			eglSurf.setContext(this);
			surface = eglSurf;

			log.debug("END: acquire");
		}
		
		return bContextLost;
	}

	/**
	 * Unbinds context from surface (releases it).
	 */
	public final void release() {
		if(this.surface != null) {
			log.debug("BEGIN: release");

			EGL10 egl = eglDisplay.getEgl();
			// A failed unbind is only logged; the ownership links are still cleared.
			if(egl.eglMakeCurrent(eglDisplay.getDisplay(), EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
								  EGL10.EGL_NO_CONTEXT) == false) {
				EglException.logEgl(log, egl, "eglMakeCurrent(...,EGL_NO_CONTEXT)");
			}

			surface.setContext(null);
			surface = null;
			log.debug("END: release");
		}
	}
	
	/**
	 * Creates context.
	 */
	public final void createContext() {
		if(context == null) {
			log.debug("BEGIN: createContext");

			EGL10 egl = eglDisplay.getEgl();
			// Key/value pairs closed by EGL_NONE, asking for client version 2.
			final int contextAttrs[] = {
				EglConstants.EGL_CONTEXT_CLIENT_VERSION, 2,
				EGL10.EGL_NONE,
			};

			EGLContext ctx = egl.eglCreateContext(eglDisplay.getDisplay(), config.getConfig(), EGL10.EGL_NO_CONTEXT,
												  contextAttrs);

			if(ctx != EGL10.EGL_NO_CONTEXT) {
				context = ctx;
			} else {
				throw EglException.fromEgl(egl, "eglCreateContext");
			}

			log.debug("END: createContext");
		}
	}

	/**
	 * Destroys context.
	 */
	public final void destroyContext() {
		
		log.debug("BEGIN: Destroying EGL context");
		release();

		if(context != null) {
			EGL10 egl = eglDisplay.getEgl();
			if(egl.eglDestroyContext(eglDisplay.getDisplay(), context) == false) {
				EglException.logEgl(log, egl, "eglDestroyContext");
			}
			context = null;
			log.debug("END: Destroying EGL context");
		}
	}
}
