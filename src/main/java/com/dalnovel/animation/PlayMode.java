/*
 * How a timed animation ends its run: stop, wrap or reverse.
 */
package com.dalnovel.animation;

public enum PlayMode {
    ONCE,
    LOOP,
    BOUNCE;
}
