/*
 * Static entry point that starts a ParserBuilder with one class.
 */
package com.dalnovel.core.xml;

public final class ParserFactory {
    private ParserFactory() {
    }

    public static ParserBuilder of(Class cls) {
        return new ParserBuilder(cls);
    }
}
