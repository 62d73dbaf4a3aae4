package com.dalnovel.core;

import android.util.Log;

/**
 * Static utility class for logging messages.
 *
 */
public final class Logger {
    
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
