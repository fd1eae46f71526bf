package com.brinovio.icoachu.main.banner;

/**
 * Called when a banner picture is tapped, with its position in the image list.
 */
public interface OnBannerListener {
    /**
     * position counts from 0 in the list given to setImages.
     */
    void OnBannerClick(int position);
}
