/*
 * Shows a small menu under a CheckBox with a camera entry and an album entry, sized from the
 * activity's display metrics. initPopupWindow builds the window and also shows it. Each entry
 * sends request code 102 to the UploadPhotoListener and then closes the menu. Any close unchecks
 * the CheckBox, which keeps its checked state tied to the menu being open. The listener is held in
 * the singleton and must be set before a tap for that tap to be reported.
 */
package com.daldatia.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.interfaces.UploadPhotoListener;
import com.belbezo.utils.ScreenUtils;

public class PhotoUploadPpWindow {
    private PopupWindow photoUploadPpWindow;
    private static PhotoUploadPpWindow instance = null;
    private TextView mPhoto;
    private TextView mAlbum;
    private UploadPhotoListener mUploadPhotoListener;

    public static synchronized PhotoUploadPpWindow getInstance() {
        if (instance == null)
            instance = new PhotoUploadPpWindow();
        return instance;
    }

    public void resetInstance() {
        instance = null;
    }

    public void setPhotoUploadListener(UploadPhotoListener mUploadPhotoListener){
        this.mUploadPhotoListener = mUploadPhotoListener;
    }

    /**
     * Must be called with an Activity context, because the display metrics are read through its
     * window manager.
     */
    public void initPopupWindow(Context mContext, CheckBox mUploadPhoto) {

        ViewGroup contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ppw_photo_upload_ys, null);
        mPhoto = contentView.findViewById(R.id.tv_photo);
        mAlbum = contentView.findViewById(R.id.tv_album);
        photoUploadPpWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoUploadPpWindow.setContentView(contentView);
        photoUploadPpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        photoUploadPpWindow.setOutsideTouchable(true);
        photoUploadPpWindow.setTouchable(true);
        photoUploadPpWindow.setFocusable(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int heigth = displayMetrics.heightPixels;
        // Example: a 1080x1920 display gives a menu 108px wide and 480px tall.
        photoUploadPpWindow.setWidth(width/10);
        photoUploadPpWindow.setHeight(heigth/4);
        if (!photoUploadPpWindow.isShowing()) {
            // Moves the menu left by half the checkbox width and half the notch size, e.g. 120px
            // and 80px give -100.
            int w = -mUploadPhoto.getMeasuredWidth()/2 - ScreenUtils.getInstance().getNotchSize()/2;

            // The y offset of -12 lifts the menu 12px so it overlaps the checkbox's bottom edge.
            photoUploadPpWindow.showAsDropDown(mUploadPhoto,w,-12,Gravity.CENTER);
        }

        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUploadPhotoListener != null){
                    mUploadPhotoListener.cameraClickListener(102);
                }
                // Dismissing here also triggers the dismiss listener below, which unchecks the
                // box.
                photoUploadPpWindow.dismiss();
            }
        });


        mAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUploadPhotoListener != null){
                    mUploadPhotoListener.photoClickListener(102);
                }
                photoUploadPpWindow.dismiss();
            }
        });


        photoUploadPpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close, whatever the cause.
                mUploadPhoto.setChecked(false);
            }
        });
    }

    /**
     * The window reference is kept after closing, and closing it calls the dismiss listener.
     */
    public void dismiss(){
        if (photoUploadPpWindow != null){
            photoUploadPpWindow.dismiss();
        }
    }
}
