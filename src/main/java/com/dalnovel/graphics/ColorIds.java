package com.dalnovel.graphics;

/** Color resource IDs */
public final class ColorIds
{
    /** Foreground color resource id */
    public static final int COLOR_FOREGROUND = 0x7F060001;

    /** Background color resource id */
    public static final int COLOR_BACKGROUND = 0x7F060000;
}
