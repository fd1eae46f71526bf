/*
 * Glide target that receives a downloaded image file and hands it to a large-image view wrapped in
 * a file decoder factory. Placeholder and error drawables go to the same view as plain drawables.
 */
package com.brinovio.icoachu.zoom_image.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brinovio.icoachu.zoom_image.drag.ILargeImageView;
import com.brinovio.icoachu.zoom_image.drag.factory.FileBitmapDecoderFactory;

import java.io.File;

public class LargeImageViewTarget extends ViewTarget<View, File> {
    private ILargeImageView largeImageView;

    /**
     * The bound requires the argument to be both a View and an ILargeImageView, so the super call
     * and the cast below are both valid for any argument that compiles.
     */
    public <V extends View & ILargeImageView> LargeImageViewTarget(V view) {
        super(view);

        largeImageView = (ILargeImageView) view;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        this.largeImageView.setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        // The view decodes regions from the file through the factory instead of receiving one full
        // bitmap.
        this.largeImageView.setImage(new FileBitmapDecoderFactory(resource));
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        this.largeImageView.setImageDrawable(errorDrawable);
    }
}
