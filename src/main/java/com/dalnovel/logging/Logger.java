package com.dalnovel.logging;

import android.util.Log;

/**
 * Named logger writing through {@link Log}; children extend the name with a dot.
 *
 */
public final class Logger {

    private final String tag;

    private Logger(final String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(final String tag) {
        return new Logger(tag);
    }

    public Logger getChild(final String name) {
        return new Logger(tag + "." + name);
    }

    public void debug(final String message) {
        Log.d(tag, message);
    }

    public void info(final String message) {
        Log.i(tag, message);
    }

    public void warn(final String message) {
        Log.w(tag, message);
    }

    public void warn(final String message, final Throwable error) {
        Log.w(tag, message, error);
    }

    public void error(final String message) {
        Log.e(tag, message);
    }

    public void error(final String message, final Throwable error) {
        Log.e(tag, message, error);
    }

    /**
     * Log a warning constructed by format specifiers and arguments.
     *
     * @param tag  Specifies the source of the message to be logged.
     * @param format Specifies the format for the message to be logged.
     * @param args Parameters referenced by the format specifiers in the {@code format} String.
     */
    private static void logWarning(final String tag, final String format, final Object... args)
    {
        // The message is always a format string, so a literal '%' must be written "%%". Formatting
        // uses the default locale.
        Log.w(tag, String.format(format, args));
    }
}
