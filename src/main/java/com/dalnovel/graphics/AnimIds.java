package com.dalnovel.graphics;

/**
 * Animation identifiers.
 */
public final class AnimIds
{
    /** Animation. */
    public static final int ANIM_ENTER = 0x7F050000;

    /** Animation. */
    public static final int ANIM_EXIT = 0x7F050001;

    /** Animation. */
    public static final int ANIM_FADE = 0x7F050002;

    /** Animation. */
    public static final int ANIM_SCALE = 0x7F050003;
}
