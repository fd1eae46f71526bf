/*
 * Shrinks a page's height as it moves off center: the scale is 1 - |position|, but never below
 * 0.90. At position 0.05 the scale is 0.95, and at 0.5 or beyond ±1 it is 0.90.
 */
package com.brinovio.icoachu.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleYTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.90f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            float scaleFactor = 1 - Math.abs(position);
            view.setScaleY(Math.max(MIN_SCALE, scaleFactor));
        } else {
            view.setScaleY(MIN_SCALE);
        }
    }
}
