package com.dalnovel.core.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import com.dalnovel.logging.Logger;

/**
 * Managed resource for EGL display that can only be released. Display is shared by all windows, so multiple consumers
 * are accepted.
 */
public class EglDisplay {

	private static final Logger log = Logger.getLogger("EGLDisplay");
	private static EglDisplay instance = null;
	/**
	 * Counts getInstance calls not yet matched by release. Each caller must call release exactly
	 * once.
	 */
	private static int refCount = 0;

	private EGL10 egl;
	private EGLDisplay display;

	private EglDisplay() {
		log.debug("Initializing EGL display");

		// handle to the GL interface
		egl = (EGL10)EGLContext.getEGL();

		// create display id

		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		if(display == EGL10.EGL_NO_DISPLAY) {
			throw EglException.fromEgl(egl, "eglGetDisplay(EGL_DEFAULT_DISPLAY");
		}

		// eglInitialize writes the major and minor version into these two slots.
		int[] version = new int[2];

		// initialize the created display
		if(egl.eglInitialize(display, version) == false) {
			throw EglException.fromEgl(egl, "eglInitialize");
		}

		logInfo("EGL API version", version[0] + "." + version[1]);

		// collect information about the egl driver
		queryString("EGL vendor", EGL10.EGL_VENDOR);
		queryString("EGL version", EGL10.EGL_VERSION);
		queryString("EGL extensions",EGL10.EGL_EXTENSIONS);
	}

	/**
	 * Acquires EGL display resource.
	 */
	public static synchronized EglDisplay getInstance() {
		if(instance == null) {
			// If construction throws, instance stays null and refCount is not raised.
			instance = new EglDisplay();
		}

		refCount++;

		return instance;
	}

	private void queryString(String name, int param) {
		String val = egl.eglQueryString(display, param);

		if(val == null) {
			EglException.logEgl(log, egl, "eglQueryString");
			val = "[unable to query]";
		}

		logInfo(name, val);
	}

	private static void logInfo(String name, String value) {
		log.info(String.format("%16s : %s", name, value));
	}

	private void terminate() {
		log.debug("Shutting down EGL display");

		if(egl.eglTerminate(display) == false) {
			EglException.logEgl(log, egl, "eglTerminate");
		}

		display = null;
	}

	/**
	 * Releases EGL display resource back into resource pool.
	 */
	public final void release() {
		synchronized(EglDisplay.class) {
			// The last release terminates the display and drops the instance, so the next
			// getInstance initializes a new one.
			if(--refCount <= 0) {
				terminate();
				instance = null;
			}
		}
	}
	
	public final EGL10 getEgl() {
		return egl;
	}
	
	public final EGLDisplay getDisplay() {
		return display;
	}
}
