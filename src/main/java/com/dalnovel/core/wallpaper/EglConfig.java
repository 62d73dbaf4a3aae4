/*
 * Picks an EGL framebuffer configuration for a window surface with a 16-bit depth buffer and color
 * sizes closest to the requested ones. choose asks EGL for the total config count and lets
 * eglChooseConfig fill an array of that size with matches. It then wraps each match in an
 * EglConfig that snapshots every EglAttribute value. Candidates are scored by color-size distance,
 * and the winner exposes the raw EGLConfig through getConfig.
 */
package com.dalnovel.core.wallpaper;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

public final class EglConfig {
    private int[] attributes;
    private EGLConfig engineConfig;

    /**
     * Reads each EglAttribute through a one-element output buffer and stores it at the attribute's
     * ordinal, so later lookups need no EGL call.
     */
    private EglConfig(EglDisplay display, EGLConfig config) {
        engineConfig = config;
        attributes = new int[EglAttribute.values().length];

        int[] valueBuf = new int[1];
        for (EglAttribute item : EglAttribute.values()) {
            display.getEgl().eglGetConfigAttrib(display.getDisplay(), config, item.getValue(), valueBuf);
            attributes[item.ordinal()] = valueBuf[0];
        }
    }

    private int getAttribute(EglAttribute key) {
        return attributes[key.ordinal()];
    }

    public final EGLConfig getConfig() {
        return engineConfig;
    }

    private static int countConfigs(EglDisplay display) {
        int[] count = new int[1];
        // Passing a null array with size 0 only reports how many configs the display has.
        display.getEgl().eglGetConfigs(display.getDisplay(), null, 0, count);
        return count[0];
    }

    public static final EglConfig choose(EglDisplay display, int cr, int cg, int cb, int ca) {
        int[] possibleAttributes = new int[]{
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
                EGL10.EGL_RENDERABLE_TYPE, 4, // opengl es 2.0
                EGL10.EGL_NONE
        };

        int[] configCount = new int[1];
        int[] count = new int[1];
        display.getEgl().eglGetConfigs(display.getDisplay(), null, 0, count);

        // Sizing the array by the total count leaves room for every possible match.
        EGLConfig[] configs = new EGLConfig[count[0]];

        if (!display.getEgl().eglChooseConfig(display.getDisplay(), possibleAttributes, configs, configs.length, configCount)) { // fill all configurations
            throw EglException.fromEgl(display.getEgl(), "eglChooseConfig");
        }
        configs = Arrays.copyOf(configs, configCount[0]); // crop array to actual size

        int tolerance = Integer.MAX_VALUE;
        EglConfig bestConfig = null;
        for (EGLConfig item : configs) {
            EglConfig candidate = new EglConfig(display, item);
            // The score is the summed absolute difference of red, green, blue and alpha sizes;
            // when 8,8,8,8 is requested, a 5/6/5/0 config scores 3+2+3+8=16 and an 8/8/8/0 config
            // scores 8.
            int value =
                    Math.abs(cr - candidate.getAttribute(EglAttribute.EGL_RED_SIZE)) +
                            Math.abs(cg - candidate.getAttribute(EglAttribute.EGL_GREEN_SIZE)) +
                            Math.abs(cb - candidate.getAttribute(EglAttribute.EGL_BLUE_SIZE)) +
                            Math.abs(ca - candidate.getAttribute(EglAttribute.EGL_ALPHA_SIZE));
            // Strict less-than keeps the earliest config EGL returned when scores tie; an empty
            // match list leaves bestConfig null.
            if (value < tolerance) {
                bestConfig = candidate;
                tolerance = value;
            }
        }
        if (bestConfig == null) {
            throw new EglException("No configuration found matching criteria");
        }
        return bestConfig;
    }

    private static EGLConfig[] chooseConfigs(EglDisplay display, int[] criteria) {
        int[] configCount = new int[1];
        int[] count = new int[1];
        display.getEgl().eglGetConfigs(display.getDisplay(), null, 0, count);

        EGLConfig[] configs = new EGLConfig[count[0]];

        if (!display.getEgl().eglChooseConfig(display.getDisplay(), criteria, configs, configs.length, configCount)) { // fill all configurations
            throw EglException.fromEgl(display.getEgl(), "eglChooseConfig");
        }
        configs = Arrays.copyOf(configs, configCount[0]); // crop array to actual size
        return configs;
    }

    private boolean hasLowColorDepth() {
        int r = getAttribute(EglAttribute.EGL_RED_SIZE);
        int g = getAttribute(EglAttribute.EGL_GREEN_SIZE);
        int b = getAttribute(EglAttribute.EGL_BLUE_SIZE);
        // True when any color channel has fewer than 8 bits, as in a 5/6/5 config.
        return r < 8 || g < 8 || b < 8;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        for (EglAttribute item : EglAttribute.values()) {
            sb.append("  ");
            // Attribute names are right-aligned in 32 columns, and each value passes through its
            // attribute's formatter.
            sb.append(String.format("%32s", item.name()));
            sb.append(" : ");
            sb.append(item.getFormatter().format(getAttribute(item)));
            sb.append("\n");
        }
        return sb.toString();
    }
}
