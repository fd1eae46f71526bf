package com.brinovio.icoachu.ui.refresh;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * The animated drawable a {@link PullRefreshLayout} shows above its content while it is pulled
 * (setPercent, offsetTopAndBottom) and while it refreshes (start/stop).
 */
public abstract class RefreshDrawable extends Drawable implements Drawable.Callback, Animatable {

    private final PullRefreshLayout mRefreshLayout;
    private final Context mContext;

    public RefreshDrawable(Context context, PullRefreshLayout layout) {
        mContext = context;
        mRefreshLayout = layout;
    }

    public Context getContext() {
        return mContext;
    }

    public PullRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * How far the content is pulled, 0 to 1 of the refresh distance.
     */
    public abstract void setPercent(float percent);

    public abstract void setColorSchemeColors(int[] colorSchemeColors);

    /**
     * Moves the drawing along with the content by the given number of pixels.
     */
    public abstract void offsetTopAndBottom(int offset);

    /**
     * Inner drawables report through this drawable, and "who" is replaced by this, because the
     * host view only accepts this drawable.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public int getOpacity() {
        // This always reports TRANSLUCENT, as the layout shows through around the drawing.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha has no effect here.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * A colour filter has no effect here.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
