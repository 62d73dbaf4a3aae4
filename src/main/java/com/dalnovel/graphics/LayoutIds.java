package com.dalnovel.graphics;

/** Layout identifiers */
public final class LayoutIds
{
    /** Layout id */
    public static final int LAYOUT_MAIN = 0x7F030000;

    /** Layout id */
    public static final int LAYOUT_HEADER = 0x7F030001;

    /** Layout id */
    public static final int LAYOUT_FOOTER = 0x7F030002;

    /** Layout id */
    public static final int LAYOUT_ROW = 0x7F030003;

    /** Layout id */
    public static final int LAYOUT_ITEM = 0x7F030004;

    /** Layout id */
    public static final int LAYOUT_DIALOG = 0x7F030005;

    /** Layout id */
    public static final int LAYOUT_LIST = 0x7F030006;

    /** Layout id */
    public static final int LAYOUT_EMPTY = 0x7F030007;
}
