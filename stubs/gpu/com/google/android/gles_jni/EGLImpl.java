// Stand-in for the GPU's EGL (the device is not rebuilt). Test/run class path only: it replaces
// android-all's native class. One display with one config (8/8/8/8 rgba, depth 16, window
// surface, ES2); every call succeeds and eglGetError gives EGL_SUCCESS, except that a test may set
// makeCurrentError to make the next eglMakeCurrent that binds a context fail once with that error.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private final EGLDisplay display = new EGLDisplayImpl(1);
    private final EGLConfig config = new EGLConfigImpl(1);
    volatile int makeCurrentError = EGL_SUCCESS;
    private int error = EGL_SUCCESS;

    public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
        if (major_minor != null) {
            major_minor[0] = 1;
            major_minor[1] = 4;
        }
        return true;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
        return eglChooseConfig(display, null, configs, config_size, num_config);
    }

    /**
     * attrib_list is ignored and num_config is always 1, whereas EGL reports only configs that
     * match the attributes.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
        if (configs != null && config_size > 0) {
            configs[0] = config;
        }
        num_config[0] = 1;
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        switch (attribute) {
            case EGL_RED_SIZE:
            case EGL_GREEN_SIZE:
            case EGL_BLUE_SIZE:
            case EGL_ALPHA_SIZE:
                value[0] = 8;
                break;
            case EGL_BUFFER_SIZE:
                value[0] = 32;
                break;
            case EGL_DEPTH_SIZE:
                value[0] = 16;
                break;
            case EGL_SURFACE_TYPE:
                value[0] = EGL_WINDOW_BIT;
                break;
            case EGL_RENDERABLE_TYPE:
                value[0] = 4; // EGL_OPENGL_ES2_BIT
                break;
            case EGL_CONFIG_ID:
                value[0] = 1;
                break;
            case EGL_CONFIG_CAVEAT:
            case EGL_TRANSPARENT_TYPE:
                value[0] = EGL_NONE;
                break;
            default:
                value[0] = 0;
        }
        return true;
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
        return new EGLContextImpl(1);
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
        return new EGLSurfaceImpl(1);
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
        return new EGLSurfaceImpl(1);
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
        return new EGLSurfaceImpl(1);
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        if (context == EGL_NO_CONTEXT || makeCurrentError == EGL_SUCCESS) {
            return true;
        }
        error = makeCurrentError;
        makeCurrentError = EGL_SUCCESS;
        return false;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
        return true;
    }

    /**
     * Both queries leave value untouched, whereas EGL fills it (a surface's width, for example);
     * the caller reads whatever the array held.
     */
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return true;
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return true;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        switch (name) {
            case EGL_VENDOR:
                return "stand-in";
            case EGL_VERSION:
                return "1.4";
            default:
                return "";
        }
    }

    public EGLDisplay eglGetDisplay(Object native_display) {
        return display;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return display;
    }

    /**
     * Gives EGL_NO_CONTEXT even after eglMakeCurrent succeeds, unlike EGL, which returns the
     * context bound to the calling thread.
     */
    public EGLContext eglGetCurrentContext() {
        return EGL_NO_CONTEXT;
    }

    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return EGL_NO_SURFACE;
    }

    /**
     * The error is one field shared by all threads, whereas EGL keeps the last error per thread.
     */
    public int eglGetError() {
        int last = error;
        error = EGL_SUCCESS;
        return last;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
