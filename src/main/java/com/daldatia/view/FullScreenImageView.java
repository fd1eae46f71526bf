/*
 * Shows an image from a URL in a translucent overlay laid over a FrameLayout or RelativeLayout
 * parent, and removes the overlay when it is tapped. The constructor builds the overlay once: a
 * backdrop FrameLayout holding a stretched ImageView. show attaches the overlay to whichever
 * parent type was captured and starts a Glide load. hide detaches it the same way.
 */
package com.daldatia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

public class FullScreenImageView {
	private FrameLayout mRootView;// 显示图片的父视图
	private RelativeLayout mRootViewRelative;// 显示图片的父视图
	private ImageView mImageView;
	private FrameLayout mFrameLayout;
	private Context mContext;

	public FullScreenImageView(Context context, View parentView) {
		mContext = context;
		if (parentView instanceof FrameLayout)
			mRootView = (FrameLayout) parentView;
		else if (parentView instanceof RelativeLayout)
			mRootViewRelative = (RelativeLayout) parentView;

		mFrameLayout = new FrameLayout(mContext);
		// The colour string carries an alpha byte, so the parent's content stays dimly visible
		// behind the image.
		mFrameLayout.setBackgroundColor(Color.parseColor("#70000000"));

		mImageView = new ImageView(mContext);
		mImageView.setScaleType(ScaleType.FIT_XY);
		mImageView.setAdjustViewBounds(true);
		mFrameLayout.addView(mImageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// addView gave the ImageView FrameLayout.LayoutParams because its parent is a FrameLayout,
		// so this cast holds.
		LayoutParams params = (LayoutParams) mImageView.getLayoutParams();
		params.gravity = Gravity.CENTER;
		mImageView.setLayoutParams(params);

		mFrameLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	public void show(String url) {
		if (mRootView != null) {
			// The overlay is removed before it is added, so repeated show calls do not add a view
			// that already has a parent.
			mRootView.removeView(mFrameLayout);
			mRootView.addView(mFrameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			mRootViewRelative.removeView(mFrameLayout);
			mRootViewRelative.addView(mFrameLayout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// The load is asynchronous and reuses the same ImageView, so a later call replaces the
		// earlier image.
		Glide.with(mContext).asDrawable().load(url).into(mImageView);
	}

	private void hide() {
		if (mFrameLayout == null)
			return;
		// The parent chosen here matches the one used in show.
		if (mRootView != null) {
			mRootView.removeView(mFrameLayout);
		} else {
			mRootViewRelative.removeView(mFrameLayout);
		}
	}

}
