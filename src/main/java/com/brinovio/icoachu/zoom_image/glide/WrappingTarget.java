/*
 * Passes every Glide target callback on to a wrapped target, and skips each call when that target
 * is null. The wrapped target is protected, so subclasses can reach it directly. The request Glide
 * assigns is also kept here, so getRequest answers even when no target is wrapped.
 */
package com.brinovio.icoachu.zoom_image.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class WrappingTarget<Z> implements Target<Z> {
    protected final Target<Z> target;
    /**
     * Held locally, so getRequest reads this field instead of asking the wrapped target.
     */
    private Request request;

    public WrappingTarget(Target<Z> target) {
        this.target = target;
    }

    @Override
    public void onStart() {
        if (null != target)
            target.onStart();
    }

    @Override
    public void onStop() {
        if (null != target)
            target.onStop();
    }

    @Override
    public void onDestroy() {
        if (null != target)
            target.onDestroy();
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (null != target)
            target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (null != target)
            target.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> glideAnimation) {
        if (null != target)
            target.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (null != target)
            target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        if (null != target)
            target.getSize(cb);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(Request request) {
        // The request is stored before it is forwarded, so this wrapper and the wrapped target
        // hold the same request.
        this.request = request;
        if (null != target)
            target.setRequest(request);
    }
}
