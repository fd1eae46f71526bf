package com.brinovio.icoachu.main.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner picture (a URL or other path) into the banner's ImageView.
 */
public abstract class ImageLoader {

    /**
     * path is the list element passed to Banner.setImages. This runs each time a page is created,
     * so the same path may load more than once.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
