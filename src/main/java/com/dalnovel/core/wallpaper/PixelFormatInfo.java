/*
 * Describes the default display's pixel format as bit counts for the red, green, blue and alpha
 * channels. fromContext reads the format code through the WindowManager and maps each known
 * Android format to its channel sizes. Any other code falls back to 8/8/8/0 and is stored as -1.
 * toString renders the format label and the four counts as aligned rows.
 */
package com.dalnovel.core.wallpaper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

public final class PixelFormatInfo {
    private static final int BGRA_FORMAT_CODE = 5; // BGRA_8888

    private int format;
    private int redBits, greenBits, blueBits, alphaBits;

    private PixelFormatInfo(int format, int redBits, int greenBits, int blueBits, int alphaBits) {
        this.format = format;
        this.redBits = redBits;
        this.greenBits = greenBits;
        this.blueBits = blueBits;
        this.alphaBits = alphaBits;
    }

    public static PixelFormatInfo fromContext(Context context) {
        // The format comes from the default display of the context's window service.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = wm.getDefaultDisplay();
        int format = display.getPixelFormat();
        PixelFormatInfo result;

        // Codes that share a channel layout share a case; RGBA_8888 and the BGRA code both give 8
        // bits per channel, alpha included.
        switch (format) {
            case android.graphics.PixelFormat.RGBA_8888:
            case BGRA_FORMAT_CODE:
                result = new PixelFormatInfo(format, 8, 8, 8, 8);
                break;
            case android.graphics.PixelFormat.RGBX_8888:
            case android.graphics.PixelFormat.RGB_888:
                // RGBX_8888 has an unused byte in place of alpha, so, like RGB_888, it reports 0
                // alpha bits.
                result = new PixelFormatInfo(format, 8, 8, 8, 0);
                break;
            case android.graphics.PixelFormat.RGB_565:
                // Green gets the extra bit of the 16-bit pixel: 5+6+5 = 16.
                result = new PixelFormatInfo(format, 5, 6, 5, 0);
                break;
            case android.graphics.PixelFormat.RGB_332:
                result = new PixelFormatInfo(format, 3, 3, 2, 0);
                break;
            case android.graphics.PixelFormat.RGBA_5551:
                // A single alpha bit completes 16 bits: 5+5+5+1.
                result = new PixelFormatInfo(format, 5, 5, 5, 1);
                break;
            case android.graphics.PixelFormat.RGBA_4444:
                result = new PixelFormatInfo(format, 4, 4, 4, 4);
                break;
            default: // don't know what it is, assume 8 bits per color with no alpha component
                // Storing -1 instead of the raw code makes toString label the fallback OPAQUE
                // rather than show its number.
                result = new PixelFormatInfo(-1, 8, 8, 8, 0);
                break;
        }

        return result;

    }

    /**
     * Turns a stored format code into the label toString shows; the BGRA code has no PixelFormat
     * constant here, so the local constant is matched instead.
     */
    private static String formatName(int format) {
        String result;
        switch (format) {
            case -1:
                result = "OPAQUE";
                break;
            case PixelFormat.RGBA_8888:
                result = "RGBA_8888";
                break;
            case PixelFormat.RGBX_8888:
                result = "RGBX_8888";
                break;
            case PixelFormat.RGB_888:
                result = "RGB_888";
                break;
            case PixelFormat.RGB_565:
                result = "RGB_565";
                break;
            case BGRA_FORMAT_CODE:
                result = "BGRA_8888";
                break;
            case PixelFormat.RGB_332:
                result = "RGB_332";
                break;
            case PixelFormat.RGBA_5551:
                result = "RGBA_5551";
                break;
            case PixelFormat.RGBA_4444:
                result = "RGBA_4444";
                break;
            default:
                result = "PixelFormat<" + format + ">";
        }
        return result;
    }

    private int getFormat() {
        return format;
    }

    public final int getRedBits() {
        return redBits;
    }

    public final int getGreenBits() {
        return greenBits;
    }

    public final int getBlueBits() {
        return blueBits;
    }

    public final int getAlphaBits() {
        return alphaBits;
    }

    private static void appendRow(StringBuilder builder, String name, Object value) {
        builder.append("  ");
        // Right-aligns the name in 32 columns, so "R BITS" gets 26 leading spaces after the
        // two-space indent.
        builder.append(String.format("%32s", name));
        builder.append(" : ");
        // Bit counts arrive boxed as Integer and print through toString.
        builder.append(value.toString());
        builder.append("\n");

    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        appendRow(sb, "PIXEL FORMAT NAME", formatName(getFormat()));
        appendRow(sb, "R BITS", redBits);
        appendRow(sb, "G BITS", greenBits);
        appendRow(sb, "B BITS", blueBits);
        appendRow(sb, "A BITS", alphaBits);


        return sb.toString();
    }
}
