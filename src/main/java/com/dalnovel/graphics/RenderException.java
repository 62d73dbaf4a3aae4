/*
 * Unchecked exception for rendering failures that wraps the throwable causing them.
 */
package com.dalnovel.graphics;

/**
 * An OpenGL rendering exception
 */
public final class RenderException extends RuntimeException
{
    private static final long serialVersionUID = 2531728073658086854L;

    public RenderException(final Throwable cause)
    {
        super(cause);
    }
}
