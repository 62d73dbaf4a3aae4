/*
 * Attribute id arrays, each paired with constants that give an attribute's position in its array.
 * The index constants must follow the array order, so reordering an array means renumbering its
 * indices.
 */
package com.dalnovel.graphics;

/**
 * Styleable attribute arrays and the indices into them.
 */
public final class StyleableIds
{
    public static final int[] VIEW_ATTRS = {
        0x10100B2,
        0x10101ED,
        0x10101F8,
        0x7F010000,
        0x7F010001
    };

    /** Indices into {@link #VIEW_ATTRS}. */
    public static final int VIEW_ANIMATION = 1;
    public static final int VIEW_CLASS = 0;
    /**
     * For example, VIEW_OFFSET is 3, and VIEW_ATTRS[3] holds the same value as
     * AttrIds.ATTR_OFFSET.
     */
    public static final int VIEW_OFFSET = 3;
    public static final int VIEW_TAG = 2;
    public static final int VIEW_ALPHA = 4;

    public static final int[] TEXTURE_ATTRS = {
        0x7F010002,
        0x7F010003,
        0x7F010004,
        0x7F010005
    };

    /** Indices into {@link #TEXTURE_ATTRS}. */
    public static final int TEXTURE_TINT = 0;
    public static final int TEXTURE_DEPTH = 1;
    public static final int TEXTURE_SCALE = 2;
    public static final int TEXTURE_ROTATION = 3;
}
