/*
 * Maps integer format codes to named constants; fromValue scans in declaration order, returns the
 * first constant whose code matches, and returns UNRECOGNIZED when none does.
 */
package com.dalnovel.core;

public enum PixelFormat {
    A_8(8),
    JPEG(256),
    LA_88(0xa),
    L_9(0x9),
    OPAQUE(-1),
    RGBA_4444(0x7),
    RGBA_5551(0x6),
    RGBA_8888(0x1),
    RGBX_8888(0x2),
    RGB_332(0xb),
    RGB_565(0x4),
    RGB_8888(0x3),
    TRANSLUCENT(-3),
    TRANSPARENT(-2),
    UNKNOWN(0x0),
    YCbCr_420_SP(0x11),
    YCbCr_422_I(0x14),
    YCbCr_422_SP(0x10),
    BGRA_8888(0x5),
    UNRECOGNIZED(-1);

    private int value;

    private PixelFormat(final int value) {
        this.value = value;
    }

    public static PixelFormat fromValue(final int value) {
        // OPAQUE is declared before UNRECOGNIZED and both carry -1, so fromValue(-1) returns
        // OPAQUE.
        for (final PixelFormat pixelFormat : PixelFormat.values()) {
            if (value == pixelFormat.value) {
                return pixelFormat;
            }
        }
        return UNRECOGNIZED;
    }
}
