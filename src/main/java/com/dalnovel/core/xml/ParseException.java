/*
 * Unchecked error for parse failures, carrying a message, a cause or both; path-based messages
 * start with "at '".
 */
package com.dalnovel.core.xml;

public final class ParseException extends RuntimeException {

    private static final long serialVersionUID = -8317071950786459769L;

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
