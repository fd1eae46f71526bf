package com.brinovio.icoachu.zoom_image.drag;

import android.graphics.drawable.Drawable;

import com.brinovio.icoachu.zoom_image.drag.factory.BitmapDecoderFactory;

/**
 * A view that shows a large image decoded region by region, or a plain drawable (placeholder,
 * error image).
 */
public interface ILargeImageView {

    /**
     * Shows the image whose region decoder and size the factory supplies.
     */
    void setImage(BitmapDecoderFactory factory);

    /**
     * Replaces any large image with a plain drawable.
     */
    void setImageDrawable(Drawable drawable);
}
