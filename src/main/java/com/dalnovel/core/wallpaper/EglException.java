package com.dalnovel.core.wallpaper;

import javax.microedition.khronos.egl.EGL10;

import com.dalnovel.logging.Logger;
import com.dalnovel.core.TextIndenter;

/**
 * Exception class that transfers context and extract error codes from EGL API.
 */
public final class EglException extends RuntimeException {

	private static final long serialVersionUID = -619461408900336090L;

	/**
	 * Unchecked, so EGL failures propagate without throws clauses.
	 */
	public EglException(String message) {
		super(message);
	}

	/**
	 * Creates a context exception with human readable representation of error code and passed context.
	 */
	public static EglException fromErrorCode(int errorCode, String context) {
		// A code that fromCode does not recognize is reported as "UNKNOWN[n]".
		ErrorCode code = ErrorCode.fromCode(errorCode);
		String message;

		if(code == null) {
			message = "UNKNOWN[" + errorCode + "]";
			message = withCause(message, context);
			return new EglException(message);
		} else {
			message = code.name();
			message = withCause(message, context);

			switch(code) {
			default:
				break;
			}

			return new EglException(message);
		}
	}

	/**
	 * Creates context exception form EGL API.
	 */
	public static EglException fromEgl(EGL10 egl, String context) {
		// eglGetError returns the thread's last error and resets it. Call this directly after the
		// failing EGL call, and only once.
		return fromErrorCode(egl.eglGetError(), context);
	}

	private static String withCause(String message, String context) {
		// For example, "EGL_BAD_ALLOC" with "eglCreateContext" gives the code name, two spaces,
		// "caused by", a newline, then the indented context.
		return message + "  caused by\n" + TextIndenter.indent(context);
	}

	/**
	 * Formats and logs error code.
	 */
	public static void logErrorCode(Logger log, int errorCode, String context) {
		ErrorCode code = ErrorCode.fromCode(errorCode);
		String message;

		if(code == null) {
			message = "UNKNOWN[" + errorCode + "]";
			message = withCause(message, context);
			log.error(message);
		} else {
			message = code.name();
			message = withCause(message, context);
			log.error(message);
		}
	}

	/**
	 * Formats and logs error code from EGL API.
	 */
	public static void logEgl(Logger log, EGL10 egl, String context) {
		// Same rule as fromEgl: call it straight after the failing EGL call.
		logErrorCode(log, egl.eglGetError(), context);
	}
}
