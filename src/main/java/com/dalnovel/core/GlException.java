/*
 * Reports pending OpenGL ES 2.0 errors. Each check drains glGetError until it returns GL_NO_ERROR,
 * builds one described line per code, logs them with the current thread's stack trace, and then
 * either throws an unchecked GlException holding those lines or returns. checkError(context) and
 * check always throw once any error is found; checkError with throwOnError false only logs. The
 * private constructor means only these checks create the exception.
 */
package com.dalnovel.core;

import android.opengl.GLES20;

import com.dalnovel.logging.Logger;

public final class GlException extends RuntimeException {
  private static final long serialVersionUID = 1L;
  private static final Logger LOG = Logger.getLogger("GLError");

  private GlException(final String message) {
    super(message);
  }

  public static void checkError(final String context) {
    checkError(context, true);
  }

  /**
   * Unknown codes fall back to "code N"; for example, INVALID_VALUE with context "draw" becomes
   * "ERROR: in draw: OpenGL INVALID_VALUE", and a null context drops the "in" part.
   */
  private static String describeError(final String context, final int errorCode) {
    String str = "code " + errorCode;
    switch (errorCode) {
      case GLES20.GL_INVALID_ENUM: str = "INVALID_ENUM"; break;
      case GLES20.GL_INVALID_OPERATION: str = "INVALID_OPERATION"; break;
      case GLES20.GL_INVALID_VALUE: str = "INVALID_VALUE"; break;
      case GLES20.GL_OUT_OF_MEMORY: str = "OUT_OF_MEMORY"; break;
    }
    return (context != null ?
        String.format("ERROR: in %s: OpenGL %s", context, str) :
        String.format("ERROR: OpenGL %s", str));
  }

  private static void placeholder() {
  }

  /**
   * This must run on a thread with a current GL context. When throwOnError is false, errors are
   * only logged.
   */
  public static void checkError(final String context, final boolean throwOnError) {
    // When nothing is pending, the method returns before building strings or a stack trace.
    int errorCode = GLES20.glGetError();
    if (errorCode == GLES20.GL_NO_ERROR) return;

    StringBuilder buffer = new StringBuilder();
    // GL can hold several error flags and each glGetError call returns and clears one, so the loop
    // runs until none remain.
    do {
      buffer.append(describeError(context, errorCode)).append('\n');
      errorCode = GLES20.glGetError();
    } while (errorCode != GLES20.GL_NO_ERROR);
    StringBuilder sb = new StringBuilder();
    for (final StackTraceElement element : Thread.currentThread().getStackTrace()) {
      sb.append("    ").append(element).append('\n');
    }
    LOG.error("OpenGL errors:\n" + buffer.toString() + "at:\n" + sb);
    if (throwOnError) {
      // The message holds only the error lines; the stack trace appears only in the log.
      throw new GlException(buffer.toString());
    }
  }

  /**
   * Behaves like checkError(context, true).
   */
  public static void check(final String context) {
    int errorCode = GLES20.glGetError();
    if (errorCode == GLES20.GL_NO_ERROR) return;

    StringBuilder buffer = new StringBuilder();
    do {
      buffer.append(describeError(context, errorCode)).append('\n');
      errorCode = GLES20.glGetError();
    } while (errorCode != GLES20.GL_NO_ERROR);
    StringBuilder sb = new StringBuilder();
    for (final StackTraceElement element : Thread.currentThread().getStackTrace()) {
      sb.append("    ").append(element).append('\n');
    }
    LOG.error("OpenGL errors:\n" + buffer.toString() + "at:\n" + sb);
    throw new GlException(buffer.toString());
  }
}
