/*
 * Supplies a region decoder on demand, together with image information returned as an int array.
 */
package com.brinovio.icoachu.zoom_image.drag.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
    BitmapRegionDecoder made() throws IOException;

    int[] getImageInfo();
}
