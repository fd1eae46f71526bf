package com.brinovio.icoachu.zoom_image.drag.factory;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import java.io.File;
import java.io.IOException;

/**
 * Region decoder and size of an image file.
 */
public class FileBitmapDecoderFactory implements BitmapDecoderFactory {

    private final String path;

    public FileBitmapDecoderFactory(File file) {
        // Only the path is kept, so each call below opens the file again.
        this.path = file.getAbsolutePath();
    }

    @Override
    public BitmapRegionDecoder made() throws IOException {
        // Each call creates a new decoder, which the caller must recycle.
        return BitmapRegionDecoder.newInstance(path, false);
    }

    /**
     * @return the image's width and height, read from the file header
     */
    @Override
    public int[] getImageInfo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read and no pixels are allocated. If decoding fails, width and height
        // come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
