package com.belbezo;

/**
 * The whiteboard's 24 pen colours ("#RRGGBB"), as offered by the colour picker.
 */
public class Config {
    /**
     * The 24 "#RRGGBB" entries in picker order. The array is shared, so writing an entry changes
     * it for every reader.
     */
    public static final String[] mColor = {
            "#000000", "#FFFFFF", "#5AC9FA", "#FFCC00", "#FF2D55", "#4CD964",
            "#007AFF", "#FF9500", "#8E8E93", "#5856D6", "#FF3B30", "#34AADC",
            "#C7C7CC", "#795548", "#9C27B0", "#E91E63", "#00BCD4", "#8BC34A",
            "#CDDC39", "#FFC107", "#FF5722", "#607D8B", "#3F51B5", "#009688"
    };
}
