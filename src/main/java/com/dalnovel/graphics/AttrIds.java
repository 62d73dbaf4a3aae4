package com.dalnovel.graphics;

/**
 * Attribute resource IDs
 */
public final class AttrIds
{
    /** Component-offset resource id */
    public static final int ATTR_OFFSET = 0x7F010000;

    /** Component-alpha resource id */
    public static final int ATTR_ALPHA = 0x7F010001;

    /** Component-tint resource id */
    public static final int ATTR_TINT = 0x7F010002;

    /** Component-depth resource id */
    public static final int ATTR_DEPTH = 0x7F010003;

    /** Component-scale resource id */
    public static final int ATTR_SCALE = 0x7F010004;

    /** Component-rotation resource id */
    public static final int ATTR_ROTATION = 0x7F010005;
}
