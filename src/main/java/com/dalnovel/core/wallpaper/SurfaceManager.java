package com.dalnovel.core.wallpaper;

import android.view.SurfaceHolder;

import com.dalnovel.logging.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Manages the EGL window surface created for a {@link SurfaceHolder}.
 * The surface can be bound to at most one {@link EglContextManager} at a time.
 */
public class SurfaceManager {

	/**
	 * Holds one EGL window surface. The context field is the EglContextManager bound to it, kept
	 * in step by that class through setContext.
	 */
	private final Logger log;

	private SurfaceHolder holder;
	
	private EglDisplay eglDisplay;
	private EglConfig config;
	private EGLSurface surface;
	private EglContextManager context;

	
	public SurfaceManager(Logger log, EglDisplay display, EglConfig config, SurfaceHolder holder) {
		this.log = log.getChild("surfMan");

		this.eglDisplay = display;
		this.config = config;
		this.holder = holder;
	}

	private EglDisplay getDisplay() {
		return eglDisplay;
	}

	private EglConfig getConfig() {
		return config;
	}

	private SurfaceHolder getHolder() {
		return holder;
	}

	private boolean hasSurface() {
		return surface != null;
	}

	/**
	 * Creates new surface, which cannot be used yet. To render something, context must be acquired.
	 */
	private void createSurfaceInternal() {
		log.debug("Creating EGL window surface");
		EGL10 egl = eglDisplay.getEgl();
		EGLSurface surf = egl.eglCreateWindowSurface(eglDisplay.getDisplay(), config.getConfig(), holder, null);

		// Throws EglException on failure and leaves the previous surface field unchanged.
		if(surf == EGL10.EGL_NO_SURFACE) {
        	throw EglException.fromErrorCode(egl.eglGetError(), "eglCreateWindowSurface");
		}

		surface = surf;
	}

	/**
	 * Gets raw EGL surface, or {@code null} if no surface was created.
	 */
	public final EGLSurface getSurface() {
		return surface;
	}

	/**
	 * Sets the context that currently owns this surface, or {@code null}.
	 */
	void setContext(EglContextManager ctxt) {
		// EglContextManager sets this when it binds this surface and clears it on release, so both
		// sides point at each other while bound.
		context = ctxt;
	}
	
    /**
     * Swaps the rendering buffers.
     * 
     * @return success or failure of the operation.
     */
    public final boolean swapBuffers() {
		boolean result = true;
		
		EGL10 egl = eglDisplay.getEgl();
        assert surface != null && surface != EGL10.EGL_NO_SURFACE;
        assert eglDisplay.getDisplay() != null && eglDisplay.getDisplay() != EGL10.EGL_NO_DISPLAY;
        if(egl.eglSwapBuffers(eglDisplay.getDisplay(), surface) == false) {
            // Manage special error conditions.
            int errorCode = egl.eglGetError();
            // Lost or bad context failures are not logged. For them, the false return is the only
            // signal.
            switch(errorCode) {
                case EGL10.EGL_BAD_CONTEXT:
                case EglConstants.EGL_CONTEXT_LOST:
                    // lost context is reported only through the return value
                    break;
                default:
                    EglException.logErrorCode(log, errorCode, "wglSwapBuffers");                    
            }
			// Any failed swap returns false, whatever the error code.
			result = false;
        }
        return result;
    }

	/**
	 * Creates window surface.
	 * @throws EglException
	 */
	public final void createSurface() {
		log.debug("Creating EGL window surface");
		EGL10 egl = eglDisplay.getEgl();
		EGLSurface surf = egl.eglCreateWindowSurface(eglDisplay.getDisplay(), config.getConfig(), holder, null);

		// On failure this throws and keeps the previous surface field as it was.
		if(surf == EGL10.EGL_NO_SURFACE) {
        	throw EglException.fromErrorCode(egl.eglGetError(), "eglCreateWindowSurface");
		}

		surface = surf;
	}

	/**
	 * Destroys surface and releases context that owns it.
	 */
	public final void destroySurface() {
		// Does nothing when no surface exists, so repeated calls are harmless.
		if(surface != null) {
			log.debug("BEGIN: Destroying EGL windows surface");
			
			// The owning context is released first so the surface is no longer current when it is
			// destroyed.
			if(context != null) {
				context.release();
			}
			
			EGL10 egl = eglDisplay.getEgl();
			if(egl.eglDestroySurface(eglDisplay.getDisplay(), surface) == false) {
				EglException.logEgl(log, egl, "eglDestroySurface");
			}
			
			// Cleared even if eglDestroySurface failed; the failure is only logged.
			surface = null;
			
			log.debug("END: Destroying EGL windows surface");
		}
	}

	/**
	 * Gets currently acquired context for this surface.
	 */
	final EglContextManager getContext() {
		return context;
	}
}
