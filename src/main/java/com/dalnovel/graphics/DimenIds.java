package com.dalnovel.graphics;

/** Dimension identifiers */
public final class DimenIds
{
    /** Medium margin size */
    public static final int DIMEN_MARGIN_MEDIUM = 0x7F070001;

    /** Small margin size */
    public static final int DIMEN_MARGIN_SMALL = 0x7F070000;

    /** Medium padding size */
    public static final int DIMEN_PADDING_MEDIUM = 0x7F070003;

    /** Small text size */
    public static final int DIMEN_TEXT_SMALL = 0x7F070004;

    /** Large text size */
    public static final int DIMEN_TEXT_LARGE = 0x7F070006;

    /** Large margin size */
    public static final int DIMEN_MARGIN_LARGE = 0x7F070007;

    /** Small padding size */
    public static final int DIMEN_PADDING_SMALL = 0x7F070005;

    /** Large padding size */
    public static final int DIMEN_PADDING_LARGE = 0x7F070002;

    /** Default icon size */
    public static final int DIMEN_ICON_SIZE = 0x7F070008;

    /** Default border size */
    public static final int DIMEN_BORDER = 0x7F070009;

    /** Default corner radius */
    public static final int DIMEN_RADIUS = 0x7F07000A;
}
