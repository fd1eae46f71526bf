package com.belbezo.utils;

import android.graphics.Color;

/**
 * Colour conversions for the whiteboard's JSON ("#rrggbb", "#aarrggbb", r/g/b parts).
 */
public class ColorUtils {

    /**
     * "#rrggbb" of the colour (alpha left out).
     */
    public static String toRGB(int color) {
        // Lowercase hex, alpha dropped: 0x80FF0000 gives "#ff0000".
        return String.format("#%02x%02x%02x", Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The red, green and blue parts of the colour.
     */
    public static Integer[] RGB(int color) {
        return new Integer[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    /**
     * "#aarrggbb" from its parts (0-255 each).
     */
    public static String toHexArgb(int alpha, int red, int green, int blue) {
        // Only the low 8 bits of each part are kept, so 256 gives "00" and -1 gives "ff" rather
        // than failing.
        return String.format("#%02x%02x%02x%02x", alpha & 0xff, red & 0xff, green & 0xff, blue & 0xff);
    }
}
