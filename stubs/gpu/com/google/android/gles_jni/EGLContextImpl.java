// Stand-in for the GPU's EGL context (the device is not rebuilt). Test/run class path only:
// it replaces android-all's class, whose constructor makes a native GLImpl. getGL() gives null.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * No equals or hashCode, unlike android-all's class, which compares mEGLContext.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
